package k6;

import kotlin.jvm.functions.Function2;

/** Minified name of Kotlin's Function2: e(a, b) is invoke(a, b). */
public interface p extends Function2<Object, Object, Object> {
  Object e(Object first, Object second);

  @Override
  default Object invoke(Object first, Object second) {
    return e(first, second);
  }
}
