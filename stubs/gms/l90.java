package gms;

/** Stand-in for an internal type of the mobile ads SDK; it does nothing beyond what its callers need. */
public class l90 {
  public final int kind;

  public l90(int kind) {
    this.kind = kind;
  }
}
