package androidx.activity;

/** Compiler-made interpolation helper: (end - start) * fraction + base. */
public final class c_2 {
  public static float a(float end, float start, float fraction, float base) {
    return (end - start) * fraction + base;
  }
}
