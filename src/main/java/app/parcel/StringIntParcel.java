/*
 * Parcelable pair of a name string and an int count. It is written through d.SafeParcelWriter with
 * the name as field 1, then the count written by hand. The CREATOR field, a StringIntCreator,
 * builds instances back from a parcel.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringIntParcel extends gms.AbstractSafeParcelable {
  public static final Parcelable.Creator<StringIntParcel> CREATOR = new StringIntCreator();
  
  public final int count;
  
  public final String name;
  
  public StringIntParcel(String name, int count) {
    this.name = name;
    this.count = count;
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int i = d.SafeParcelWriter.s(parcel, 20293);
    d.SafeParcelWriter.n(parcel, 1, this.name, false);
    int count = this.count;
    parcel.writeInt(262146);
    parcel.writeInt(count);
    d.SafeParcelWriter.w(parcel, i);
  }
}
