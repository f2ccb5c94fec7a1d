package app.ads;

import e3.FullScreenContentCallback;
import e3.LoadAdError;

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
