/*
 * A Runnable that starts FeedbackActivity when run. It holds the activity it was built with, which
 * supplies both the intent's context and the start call.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Intent;

import com.simple.idealist.henryw.wisdomread.ui.FeedbackActivity;

/** Opens the feedback screen. */
public final class FeedbackNavigator implements Runnable {
  public final Activity activity;

  public FeedbackNavigator(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.startActivity(new Intent(activity, FeedbackActivity.class));
  }
}
