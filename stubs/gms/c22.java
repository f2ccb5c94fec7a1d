package gms;

/** Stand-in for an internal type of the mobile ads SDK; it does nothing beyond what its callers need. */
public interface c22 {
  v j(int first, int second);
}
