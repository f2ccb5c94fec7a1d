package k6;

import kotlin.jvm.functions.Function0;

/** Minified name of Kotlin's Function0: b() is invoke(). */
public interface a_2<R> extends Function0<R> {
  R b();

  @Override
  default R invoke() {
    return b();
  }
}
