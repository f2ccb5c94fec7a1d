package m2;

/**
 * Kotlin's Intrinsics under the short method names the recovered callers use (g checkNotNullParameter,
 * f checkNotNullExpressionValue, d checkNotNull, j throwUninitializedPropertyAccessException); each
 * call hands on to the real one.
 */
public final class Intrinsics {
  public static void f(Object value, String expression) {
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  public static void g(Object value, String name) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
  }

  public static void d(Object value) {
    kotlin.jvm.internal.Intrinsics.checkNotNull(value);
  }

  public static void j(String name) {
    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
  }
}
