package gms;

import android.os.Parcelable;

/** Stand-in for the ads SDK's base of its parcelable values. */
public abstract class AbstractSafeParcelable implements Parcelable {
  @Override
  public int describeContents() {
    return 0;
  }
}
