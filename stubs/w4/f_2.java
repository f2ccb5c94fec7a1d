package w4;

/** Stand-in for the ads SDK's asynchronous result: holds a value once it is set. */
public class f_2<T> {
  public T result;
}
