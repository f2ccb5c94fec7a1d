package androidx.activity;

/** Compiler-made string concatenation helper, under the minified name its callers use. */
public final class b_2 {
  public static String a(String first, String second) {
    return first + second;
  }
}
