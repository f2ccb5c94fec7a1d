package l6;

import kotlin.jvm.internal.Lambda;

/** Minified name of Kotlin's Lambda base class. */
public abstract class c_2 extends Lambda {
  public c_2(int arity) {
    super(arity);
  }
}
