package gms;

/** Stand-in for the ads SDK's load error: a is the code, b the message. */
public final class LoadAdError {
  public final int a;
  public final String b;

  public LoadAdError(int code, String message) {
    this.a = code;
    this.b = message;
  }
}
