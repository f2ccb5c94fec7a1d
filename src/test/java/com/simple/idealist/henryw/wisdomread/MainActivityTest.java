/*
 * Robolectric tests of MainActivity: the category grid and its taps, a rebuilt screen after
 * recreate, traditional titles for Taiwan and Hong Kong, and the drawer with its version label,
 * background switch, rate dialog, delayed feedback and favourites links, share text and privacy
 * link. start builds the activity through resume and lets 2 s pass. chosen asserts that a chooser
 * was started and returns the intent it wraps.
 */
package com.simple.idealist.henryw.wisdomread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.simple.idealist.henryw.wisdomread.ui.FavActivity;
import com.simple.idealist.henryw.wisdomread.ui.FeedbackActivity;
import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;
import com.simple.idealist.henryw.wisdomread.widget.SwitchButton;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.RateDialog;
import app.util.AdPrefs;
import app.util.DetailPrefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
  @Rule
  public final TestRule clean = TestSupport.clean();

  private MainActivity start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    TestSupport.idle(2000);
    return activity;
  }


  private static Intent chosen(MainActivity activity) {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    // Both the share and privacy links go through a chooser, so the test fails if either starts
    // its target directly.
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  @Test
  public void gridShowsOneColouredCellPerTitleAndATapOpensItsQuotes() throws Exception {
    MainActivity activity = start();
    RecyclerView grid = activity.findViewById(R.id.recyclerView);
    String[] titles = activity.getResources().getStringArray(R.array.titles);
    int[] colors = activity.getResources().getIntArray(R.array.cate_colors);
    assertEquals(titles.length, grid.getAdapter().getItemCount());
    // One child per title means the whole grid is laid out at once.
    assertEquals(titles.length, grid.getChildCount());
    for (int i = 0; i < titles.length; i++) {
      assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv)).getText().toString());
      // Cell i's background colour is cate_colors[i], so the colour array must be at least as long
      // as the title array.
      assertEquals(colors[i], ((ColorDrawable) grid.getChildAt(i).findViewById(R.id.iv).getBackground()).getColor());
    }
    TestSupport.screenshot(activity, "main");

    // Tapping cell 2 must start DetailActivity with type 2, the cell's position.
    grid.getChildAt(2).performClick();
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals(2, detail.getIntExtra("type", -1));
  }

  @Test
  public void aRecreatedScreenShowsOneGrid() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    controller.recreate();
    TestSupport.idle(2000);
    // A single fragment after recreate means the rebuilt screen does not stack a second grid over
    // the restored one.
    assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    RecyclerView grid = controller.get().findViewById(R.id.recyclerView);
    assertEquals(controller.get().getResources().getStringArray(R.array.titles).length, grid.getChildCount());
  }

  @Test
  public void titlesTurnTraditionalForTaiwanAndHongKong() {
    // MyApp.locale is set before the activity starts. The resource keeps the simplified title
    // while the cell shows the traditional form, so the conversion happens when the cell is
    // filled.
    MyApp.locale = Locale.TAIWAN;
    MainActivity activity = start();
    RecyclerView grid = activity.findViewById(R.id.recyclerView);
    assertEquals("爱情", activity.getResources().getStringArray(R.array.titles)[2]);
    assertEquals("愛情", ((TextView) grid.getChildAt(2).findViewById(R.id.tv)).getText().toString());
  }

  @Test
  public void drawerOpensFromTheToolbarAndBackClosesIt() throws Exception {
    MainActivity activity = start();
    DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    // The toolbar's navigation button is found as its ImageButton child, and clicking it opens the
    // drawer.
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) {
        toolbar.getChildAt(i).performClick();
      }
    }
    TestSupport.screenshot(activity, "main-drawer");
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    assertEquals("Version: 1.0.9", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

    // With the drawer open, back is consumed by onKeyDown, which returns true and closes the
    // drawer instead of leaving the screen.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    TestSupport.settle(activity);
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
  }

  @Test
  public void backgroundSwitchStartsFromTheStoredValueAndStoresChanges() {
    MainActivity first = start();
    SwitchButton off = first.findViewById(R.id.switchcompat);
    // With nothing stored the switch starts unchecked, and a click stores 1.
    assertFalse(off.isChecked());
    off.performClick();
    assertEquals(1, DetailPrefs.getOrPutInt(first, "detail_bg_zg", null));

    // A second screen reads the stored 1 and starts checked; clicking it stores 0, read through
    // the first activity's context from the same preferences.
    SwitchButton on = start().findViewById(R.id.switchcompat);
    assertTrue(on.isChecked());
    on.performClick();
    assertEquals(0, DetailPrefs.getOrPutInt(first, "detail_bg_zg", null));
  }

  @Test
  public void rateShowsTheDialogAndARatingOpensTheStore() {
    MainActivity activity = start();
    activity.findViewById(R.id.iv_rate).performClick();
    RateDialog dialog = (RateDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // -1 is the default passed to getInt, so clickRate is still unset while the dialog is only
    // showing.
    assertEquals(-1, AdPrefs.getPrefs(activity).getInt("clickRate", -1));

    ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(5);
    assertEquals(1, AdPrefs.getPrefs(activity).getInt("clickRate", -1));
    Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    assertFalse(dialog.isShowing());
  }

  @Test
  public void feedbackAndFavouritesOpenAQuarterSecondAfterTheDrawerCloses() {
    MainActivity activity = start();
    activity.findViewById(R.id.ll_feedback).performClick();
    // Nothing starts at the moment of the tap; the screen opens only once 250 ms have passed.
    assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    TestSupport.idle(250);
    assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    // 1 s passes before the second drawer link is tapped.
    TestSupport.idle(1000);
    activity.findViewById(R.id.ll_fav).performClick();
    TestSupport.idle(250);
    assertEquals(FavActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void shareSendsTheDownloadTextAndPrivacyOpensThePolicy() {
    MainActivity activity = start();
    activity.findViewById(R.id.ll_share).performClick();
    Intent share = chosen(activity);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    // The shared text is the download_free string, a newline, then the store link for the app.
    assertEquals(activity.getString(R.string.download_free)
        + "\nhttps://play.google.com/store/apps/details?id=com.example.readerapp", share.getStringExtra(Intent.EXTRA_TEXT));

    activity.findViewById(R.id.ll_privacy).performClick();
    Intent privacy = chosen(activity);
    assertEquals(Intent.ACTION_VIEW, privacy.getAction());
    // The privacy link opens as a VIEW intent on the policy page.
    assertEquals("https://sites.example/view/privacy-policy", privacy.getDataString());
  }
}
