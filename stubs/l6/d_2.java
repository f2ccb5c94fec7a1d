package l6;

/** Minified name of Kotlin's Ref.ObjectRef: a mutable holder whose value is the field i. */
public final class d_2<T> {
  public T i;
}
