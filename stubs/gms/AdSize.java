package gms;

/** Stand-in for the ads SDK's ad size; h is the standard banner. */
public final class AdSize {
  public static final AdSize h = new AdSize(320, 50);

  public final int width;
  public final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
