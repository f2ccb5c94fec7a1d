package gms;

/** Stand-in for the ads SDK's ad listener: d loaded, R clicked, b(error) failed, e opened. */
public abstract class AdListener {
  public void d() {}

  public void R() {}

  public void b(LoadAdError error) {}

  public void e() {}
}
