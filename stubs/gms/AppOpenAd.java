package gms;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ads SDK's app-open ad (no network, no ad content). load() delivers an empty ad
 * at once; showing it reports shown, then dismissed.
 */
public class AppOpenAd {
  public FullScreenContentCallback callback;

  public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
    loadCallback.onAdLoaded(new AppOpenAd());
  }

  /** Sets the full-screen content callback. */
  public void c(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  /** Shows the ad over the activity. */
  public void d(Activity activity) {
    if (callback != null) {
      callback.onAdShowedFullScreenContent();
      callback.onAdDismissedFullScreenContent();
    }
  }
}
