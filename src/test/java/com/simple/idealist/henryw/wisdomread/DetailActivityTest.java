/*
 * Robolectric tests of DetailActivity, which is opened with a "type" extra naming a quote category
 * after TestSupport.runSplash has prepared the data. The tests check pages of 8 rows read from the
 * data table, a stored "<type>_pageCount" that moves the offset, a single quote passed as an
 * "entity" extra, and favourite toggles written to the fav column. They also cover the PNG
 * download, both share paths and the rate dialog. open waits until the adapter holds rows, then
 * lets 2 s pass before a test touches the screen, and returns the controller so tests can drive
 * later lifecycle steps.
 */
package com.simple.idealist.henryw.wisdomread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.hr.foldable.foldablelayout.FoldableListLayout;
import com.simple.idealist.henryw.wisdomread.ui.ShareActivity;
import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.adapter.DetailAdapter;
import app.data.ItemRecord;
import app.dialog.RateDialog;
import app.util.AdPrefs;
import app.util.DetailPrefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest {
  @Rule
  public final TestRule clean = TestSupport.clean();

  @Before
  public void setUp() throws Exception {
    TestSupport.runSplash();
  }

  private static ActivityController<DetailActivity> open(Intent intent) throws Exception {
    ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
    // The adapter fills after setup returns, so the test polls for a non-empty count instead of
    // reading it straight away.
    TestSupport.waitUntil(() -> controller.get().adapter.getCount() > 0);
    TestSupport.idle(2000);
    return controller;
  }

  private static Intent ofType(int type) {
    // The "type" extra picks the category; e.g. ofType(1) must show rows whose type column is 1.
    return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("type", type);
  }

  private static List<String> texts(DetailAdapter adapter) {
    List<String> texts = new ArrayList<>();
    // Texts are copied in adapter order, so comparing them with a query result also checks the
    // order.
    for (ItemRecord record : adapter.items) {
      texts.add(record.text);
    }
    return texts;
  }

  @Test
  public void showsTheFirstPageOfTheTappedCategoryOneQuoteAtATime() throws Exception {
    DetailActivity activity = open(ofType(1)).get();
    // A page is 8 rows, and with no stored page count the first page has no offset.
    assertEquals(TestSupport.query("SELECT txt FROM data WHERE type = 1 LIMIT 8"), texts(activity.adapter));
    FoldableListLayout pages = activity.findViewById(R.id.foldable_list);
    // The foldable list lays out only one page child at a time, and it shows the first adapter
    // item.
    assertEquals(1, pages.getChildCount());
    assertEquals(activity.adapter.items.get(0).text,
        ((TextView) pages.getChildAt(0).findViewById(R.id.tv)).getText().toString());
    TestSupport.screenshot(activity, "detail");
  }

  @Test
  public void theSavedPageIsReadAndSavedAgainOnFinish() throws Exception {
    DetailPrefs.getOrPutInt(RuntimeEnvironment.getApplication(), "0_pageCount", 1);
    ActivityController<DetailActivity> controller = open(ofType(0));
    // Page 1 of type 0 starts at OFFSET 8, i.e. 1 × 8 rows.
    assertEquals(TestSupport.query("SELECT txt FROM data WHERE type = 0 LIMIT 8 OFFSET 8"), texts(controller.get().adapter));

    // The stored value is overwritten with 5 while the screen is open. After finish, pause and
    // stop it reads 1 again, so the activity writes its own current page when it finishes.
    DetailPrefs.getOrPutInt(controller.get(), "0_pageCount", 5);
    controller.get().finish();
    controller.pause().stop();
    assertEquals(1, DetailPrefs.getOrPutInt(controller.get(), "0_pageCount", null));
  }

  @Test
  public void anEntityExtraShowsOnlyThatQuote() throws Exception {
    // A hand-built record with uid 3; only its text is expected in the adapter, not any row from
    // the table.
    ItemRecord record = new ItemRecord();
    record.uid = 3;
    record.text = "only this one";
    DetailActivity activity = open(ofType(0).putExtra("entity", record)).get();
    assertEquals(List.of("only this one"), texts(activity.adapter));
  }

  @Test
  public void favouriteToggleReachesTheTable() throws Exception {
    DetailActivity activity = open(ofType(2)).get();
    ItemRecord first = activity.adapter.items.get(0);
    String uid = String.valueOf(first.uid);
    // The click flips favorite on the in-memory record at once, while the table write lands later
    // and is polled for.
    activity.findViewById(R.id.iv_fav).performClick();
    assertTrue(first.favorite);
    TestSupport.waitUntil(() -> TestSupport.query("SELECT fav FROM data WHERE uid = ?", uid).equals(List.of("1")));

    // 2 s pass before the second click, as open allows before the first.
    TestSupport.idle(2000);
    activity.findViewById(R.id.iv_fav).performClick();
    // A second click on the same quote must bring fav back to 0 in the table.
    TestSupport.waitUntil(() -> TestSupport.query("SELECT fav FROM data WHERE uid = ?", uid).equals(List.of("0")));
  }

  @Test
  public void downloadWritesThePageAsAPng() throws Exception {
    DetailActivity activity = open(ofType(3)).get();
    File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    activity.findViewById(R.id.iv_download).performClick();
    // The loading animation is visible right after the click, while the image is still being
    // written.
    assertEquals(View.VISIBLE, activity.lottieView.getVisibility());
    TestSupport.waitUntil(() -> {
      // Exactly one non-empty file named img_wisdom_ followed by digits and .png must appear in
      // the app's pictures folder.
      File[] files = pictures.listFiles((dir, name) -> name.matches("img_wisdom_\\d+\\.png"));
      return files != null && files.length == 1 && files[0].length() > 0;
    });
  }

  @Test
  public void shareOpensTheCardScreenAndShareTextOffersTheQuote() throws Exception {
    // Stores 1 under the background key, the value MainActivityTest shows the switch writing when
    // it is turned on.
    DetailPrefs.getOrPutInt(RuntimeEnvironment.getApplication(), "detail_bg_zg", 1);
    DetailActivity activity = open(ofType(4)).get();
    ItemRecord first = activity.adapter.items.get(0);
    activity.findViewById(R.id.iv_share).performClick();
    Intent card = shadowOf(activity).getNextStartedActivity();
    assertEquals(ShareActivity.class.getName(), card.getComponent().getClassName());
    assertEquals(first.text, card.getStringExtra("content"));
    assertEquals(first.author, card.getStringExtra("author"));
    // The background id is BACKGROUNDS indexed by uid mod 3, e.g. uid 7 picks index 1.
    assertEquals(DetailAdapter.BACKGROUNDS[first.uid % 3], card.getIntExtra("bgId", 0));

    TestSupport.idle(2000);
    activity.findViewById(R.id.iv_sharetxt).performClick();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    // The text share starts a chooser, and the ACTION_SEND intent is read from its EXTRA_INTENT.
    Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, text.getAction());
    assertEquals(first.text, text.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void theRateGuideShowsTwoDaysAfterInstallUnlessRated() throws Exception {
    // Three days back is past the two-day mark, so only clickRate decides whether the guide shows.
    long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 3600_000L;
    AdPrefs.putLong2(RuntimeEnvironment.getApplication(), "install_time", threeDaysAgo);
    // clickRate 1 keeps the dialog away even though the install is old enough.
    AdPrefs.putInt2(RuntimeEnvironment.getApplication(), "clickRate", 1);
    open(ofType(0));
    assertNull(ShadowDialog.getLatestDialog());

    AdPrefs.putInt2(RuntimeEnvironment.getApplication(), "clickRate", 0);
    DetailActivity activity = open(ofType(0)).get();
    // With clickRate reset to 0, opening the screen again shows a RateDialog.
    assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
    // After showing the guide the activity stores rateGuide as 1.
    assertEquals(1, AdPrefs.getPrefs(activity).getInt("rateGuide", -1));
  }
}
