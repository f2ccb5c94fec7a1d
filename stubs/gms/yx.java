package gms;

/** Stand-in for an internal type of the mobile ads SDK; it does nothing beyond what its callers need. */
public interface yx {
  void a(Throwable error, String message, float sampleRate);

  void b(Throwable error, String message);
}
