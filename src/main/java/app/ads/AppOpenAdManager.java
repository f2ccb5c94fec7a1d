/*
 * Keeps at most one app-open ad loaded and remembers the resumed activity where it can be shown.
 * It is built with the application, registers itself for activity lifecycle callbacks and starts
 * the first load. After a show, AppOpenAdListener clears appOpenAd and calls fetchAd again.
 * isShowingAd is static, so all instances share it.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import gms.AdRequest;
import gms.AppOpenAd;
import gms.AppOpenAdLoadCallback;

/** Keeps one app-open ad loaded and remembers the activity in front, where it is shown. */
public final class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {
  public static boolean isShowingAd;

  public final Application context;
  public AppOpenAd appOpenAd;
  public Activity currentActivity;
  public boolean isLoadingAd;

  public AppOpenAdManager(Application application) {
    this.context = application;
    application.registerActivityLifecycleCallbacks(this);
    fetchAd();
  }

  public boolean isAdAvailable() {
    return appOpenAd != null;
  }

  /** Requests an ad unless one is loaded or loading. */
  public void fetchAd() {
    // isLoadingAd blocks a second request while one is in flight. Both callbacks clear it, so
    // after a failed load the next fetchAd call tries again.
    if (isLoadingAd || isAdAvailable()) {
      return;
    }
    isLoadingAd = true;
    AppOpenAd.load(context, "ca-app-pub-0000000000000000/3333333333", new AdRequest(new AdRequest.Builder()),
        new AppOpenAdLoadCallback() {
          @Override
          public void onAdLoaded(AppOpenAd ad) {
            appOpenAd = ad;
            isLoadingAd = false;
          }

          @Override
          public void onAdFailedToLoad(gms.LoadAdError error) {
            isLoadingAd = false;
          }
        });
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // The reference is cleared only when the destroyed activity is the one remembered. Destroying
    // an activity in the background keeps the one in front.
    if (currentActivity == activity) {
      currentActivity = null;
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
