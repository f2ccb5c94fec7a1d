/*
 * A Runnable that starts FavActivity when run. It holds the activity it was built with, which
 * supplies both the intent's context and the start call.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Intent;

import com.simple.idealist.henryw.wisdomread.ui.FavActivity;

/** Opens the favourites screen. */
public final class FavoritesNavigator implements Runnable {
  public final Activity activity;

  public FavoritesNavigator(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.startActivity(new Intent(activity, FavActivity.class));
  }
}
