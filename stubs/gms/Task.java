package gms;

/** Stand-in for the ads SDK's asynchronous result: holds a value once it is set. */
public class Task<T> {
  public T result;
}
