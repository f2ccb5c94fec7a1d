package gms;

/** Stand-in for an internal type of the mobile ads SDK; it does nothing beyond what its callers need. */
public final class ph1 {
  public final int code;
  public final String message;
  public final Object cause;

  public ph1(int code, String message, Object cause) {
    this.code = code;
    this.message = message;
    this.cause = cause;
  }

  public static ph1 d(int code, String message, Object cause) {
    return new ph1(code, message, cause);
  }
}
