/*
 * When the splash animation ends, starts MainActivity and finishes the splash. This happens only
 * if SplashActivity's animStarted is set and resumed is still false. resumed is set before the
 * start, so a repeated end event starts nothing.
 */
package splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.simple.idealist.henryw.wisdomread.MainActivity;
import com.simple.idealist.henryw.wisdomread.ui.SplashActivity;

/** When the intro animation ends and the quotes are already there, opens MainActivity once. */
public final class SplashAnimListener extends AnimatorListenerAdapter {
  public final SplashActivity activity;

  public SplashAnimListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (activity.animStarted && !activity.resumed) {
      activity.resumed = true;
      activity.startActivity(new Intent(activity, MainActivity.class));
      activity.finish();
    }
  }
}
