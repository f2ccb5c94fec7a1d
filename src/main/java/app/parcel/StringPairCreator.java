/*
 * Rebuilds a StringPairParcel with StringIntCreator.readFields. Field ids 1 and 2 fill values[0]
 * and values[1], and other ids are skipped. A field that is absent or has size 0 leaves its slot
 * null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back a StringPairParcel: fields 1 and 2, the two strings. */
public final class StringPairCreator implements Parcelable.Creator<StringPairParcel> {
  @Override
  public StringPairParcel createFromParcel(Parcel parcel) {
    String[] values = new String[2];
    StringIntCreator.readFields(parcel, id -> {
      if (id == 1 || id == 2) {
        values[id - 1] = parcel.readString();
      }
    });
    return new StringPairParcel(values[0], values[1]);
  }

  @Override
  public StringPairParcel[] newArray(int size) {
    return new StringPairParcel[size];
  }
}
