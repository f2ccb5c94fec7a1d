package m2;

import kotlin.jvm.internal.Intrinsics;

/** Minified name of Kotlin's Intrinsics, kept for the recovered callers; each call hands on to the real one. */
public final class b_2 {
  public static void f(Object value, String expression) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  public static void g(Object value, String name) {
    Intrinsics.checkNotNullParameter(value, name);
  }

  public static void d(Object value) {
    Intrinsics.checkNotNull(value);
  }

  public static void j(String name) {
    Intrinsics.throwUninitializedPropertyAccessException(name);
  }
}
