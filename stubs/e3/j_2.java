package e3;

/** Stand-in for the ads SDK's load error: a is the code, b the message. */
public final class j_2 {
  public final int a;
  public final String b;

  public j_2(int code, String message) {
    this.a = code;
    this.b = message;
  }
}
