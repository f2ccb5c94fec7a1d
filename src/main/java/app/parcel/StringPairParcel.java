/*
 * Parcelable pair of strings, written through d.SafeParcelWriter as fields 1 and 2, in that order.
 * The CREATOR field, a StringPairCreator, builds instances back from a parcel. Both fields are
 * final, so an instance keeps its values.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPairParcel extends gms.AbstractSafeParcelable {
  public static final Parcelable.Creator<StringPairParcel> CREATOR = new StringPairCreator();
  
  public final String first;
  
  public final String second;
  
  public StringPairParcel(String first, String second) {
    this.first = first;
    this.second = second;
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int i = d.SafeParcelWriter.s(parcel, 20293);
    d.SafeParcelWriter.n(parcel, 1, this.first, false);
    d.SafeParcelWriter.n(parcel, 2, this.second, false);
    d.SafeParcelWriter.w(parcel, i);
  }
}
