/*
 * Robolectric tests of FavActivity, the favourites list. markFavourite sets fav to 1 straight in
 * the database through TestSupport.offMain. open waits until the adapter item count equals the
 * given number, which includes a header at position 0 with view type -1: an empty list counts 1
 * and two favourites count 3. The second test opens a favourite in DetailActivity, unfavourites it
 * there, and checks that the list drops it on resume.
 */
package com.simple.idealist.henryw.wisdomread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.simple.idealist.henryw.wisdomread.ui.FavActivity;
import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.data.DatabaseManager;
import app.data.ItemRecord;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavActivityTest {
  @Rule
  public final TestRule clean = TestSupport.clean();

  @Before
  public void setUp() throws Exception {
    TestSupport.runSplash();
  }

  private static void markFavourite(int... uids) throws Exception {
    TestSupport.offMain(() -> {
      // One UPDATE per uid; a uid with no matching row changes nothing, so open would then wait
      // for a count that never comes.
      for (int uid : uids) {
        DatabaseManager.instance.database.getOpenHelper().getWritableDatabase()
            .execSQL("UPDATE data SET fav = 1 WHERE uid = ?", new Object[] {uid});
      }
      // The offMain callback must return a value, and nothing is needed here.
      return null;
    });
  }

  private static ActivityController<FavActivity> open(int rows) throws Exception {
    ActivityController<FavActivity> controller = Robolectric.buildActivity(FavActivity.class).setup();
    // rows counts the header as well as each favourite.
    TestSupport.waitUntil(() -> controller.get().adapter.getItemCount() == rows);
    TestSupport.idle(2000);
    return controller;
  }

  private static List<String> shownTexts(FavActivity activity) {
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    List<String> texts = new ArrayList<>();
    // Only laid-out children are read, and those without an R.id.tv view, such as the header, are
    // skipped.
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView text = list.getChildAt(i).findViewById(R.id.tv);
      if (text != null) {
        texts.add(text.getText().toString());
      }
    }
    return texts;
  }

  @Test
  public void withNoFavouritesTheEmptyImageShows() throws Exception {
    // A count of 1 is the header alone, i.e. no favourites.
    FavActivity activity = open(1).get();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_empty).getVisibility());
    assertEquals(-1, activity.adapter.getItemViewType(0));
  }

  @Test
  public void listsFavouritesUnderAHeaderAndDropsOneUnfavouritedInDetail() throws Exception {
    // Two favourites plus the header give the 3 items awaited below.
    markFavourite(2, 5);
    ActivityController<FavActivity> controller = open(3);
    FavActivity activity = controller.get();
    assertEquals(View.GONE, activity.findViewById(R.id.iv_empty).getVisibility());
    assertEquals(-1, activity.adapter.getItemViewType(0));
    // ORDER BY uid matches the order the list is expected to show.
    List<String> favourites = TestSupport.query("SELECT txt FROM data WHERE fav = 1 ORDER BY uid");
    assertEquals(favourites, shownTexts(activity));
    TestSupport.screenshot(activity, "favourites");

    RecyclerView list = activity.findViewById(R.id.recyclerView);
    // Child 0 is the header, so child 1 is the first favourite, uid 2.
    list.getChildAt(1).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
    ItemRecord entity = (ItemRecord) intent.getSerializableExtra("entity");
    assertEquals(2, entity.uid);

    // The list is paused before the detail screen opens, as it would be when that screen starts.
    controller.pause();
    // The system hands the next screen a copy of the intent, as a parcel.
    android.os.Parcel parcel = android.os.Parcel.obtain();
    // Writing and re-reading the parcel hands DetailActivity a deserialized copy of the record, so
    // unfavouriting can only reach the list through the table.
    intent.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    Intent delivered = Intent.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, delivered).setup();
    TestSupport.idle(2000);
    detail.get().findViewById(R.id.iv_fav).performClick();
    // The detail screen's click must clear fav for uid 2 in the table.
    TestSupport.waitUntil(() -> TestSupport.query("SELECT fav FROM data WHERE uid = 2").equals(List.of("0")));
    detail.get().finish();
    detail.pause().stop().destroy();

    // On resume the list reloads, leaving the header and uid 5 for 2 items.
    controller.resume();
    TestSupport.waitUntil(() -> activity.adapter.getItemCount() == 2);
    TestSupport.settle(activity);
    // subList(1, 2) is uid 5's text, the only favourite left.
    assertEquals(favourites.subList(1, 2), shownTexts(activity));
  }
}
