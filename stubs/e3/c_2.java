package e3;

/** Stand-in for the ads SDK's ad listener: d loaded, R clicked, b(error) failed, e opened. */
public abstract class c_2 {
  public void d() {}

  public void R() {}

  public void b(j_2 error) {}

  public void e() {}
}
