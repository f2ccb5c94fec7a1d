package androidx.lifecycle;

/** Minified name of MutableLiveData: j sets, d reads, e observes; each hands on to the real LiveData. */
public class o_2<T> extends MutableLiveData<T> {
  public void j(T value) {
    setValue(value);
  }

  public T d() {
    return getValue();
  }

  public void e(LifecycleOwner owner, Observer<? super T> observer) {
    observe(owner, observer);
  }
}
