/*
 * Follows one shown app-open ad for AppOpenAdManager. Showing sets the shared static isShowingAd
 * flag. Dismissal and a failure to show both clear the manager's ad and the flag, then ask for a
 * new ad.
 */
package app.ads;

import gms.FullScreenContentCallback;
import gms.LoadAdError;

/** Follows a shown app-open ad; once it is gone, the next one is fetched. */
public final class AppOpenAdListener extends FullScreenContentCallback {
  public final AppOpenAdManager manager;

  public AppOpenAdListener(AppOpenAdManager manager) {
    this.manager = manager;
  }

  @Override
  public void onAdShowedFullScreenContent() {
    AppOpenAdManager.isShowingAd = true;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    // The ad must be cleared before fetchAd, because fetchAd returns early while an ad is still
    // held.
    manager.appOpenAd = null;
    AppOpenAdManager.isShowingAd = false;
    manager.fetchAd();
  }

  @Override
  public void onAdFailedToShowFullScreenContent(LoadAdError error) {
    manager.appOpenAd = null;
    AppOpenAdManager.isShowingAd = false;
    manager.fetchAd();
  }
}
