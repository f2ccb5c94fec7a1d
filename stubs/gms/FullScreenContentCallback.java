package gms;

/** Stand-in for the ads SDK's full-screen content callback. */
public abstract class FullScreenContentCallback {
  public void onAdShowedFullScreenContent() {}

  public void onAdDismissedFullScreenContent() {}

  public void onAdFailedToShowFullScreenContent(LoadAdError error) {}
}
