package gms;

/** Stand-in for the ads SDK's app-open load callback. */
public abstract class AppOpenAdLoadCallback {
  public void onAdLoaded(AppOpenAd ad) {}

  public void onAdFailedToLoad(LoadAdError error) {}
}
