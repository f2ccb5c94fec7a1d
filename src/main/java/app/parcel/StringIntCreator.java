package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.IntConsumer;

/** Reads back a StringIntParcel: field 1 the name, field 2 the count. */
public final class StringIntCreator implements Parcelable.Creator<StringIntParcel> {
  /** The size that follows a header word: in its upper half, or in the next word when that is 0xFFFF. */
  static int readSize(Parcel parcel, int header) {
    return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
  }

  /**
   * Walks the fields of the object block at the parcel's position, handing each non-empty field's
   * id to the reader with the parcel placed at its value; leaves the parcel after the block.
   */
  static void readFields(Parcel parcel, IntConsumer reader) {
    int objectHeader = parcel.readInt();
    int end = readSize(parcel, objectHeader) + parcel.dataPosition();
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      int size = readSize(parcel, header);
      int next = parcel.dataPosition() + size;
      if (size > 0) {
        reader.accept(header & 0xFFFF);
      }
      parcel.setDataPosition(next);
    }
    parcel.setDataPosition(end);
  }

  @Override
  public StringIntParcel createFromParcel(Parcel parcel) {
    String[] name = {null};
    int[] count = {0};
    readFields(parcel, id -> {
      if (id == 1) {
        name[0] = parcel.readString();
      } else if (id == 2) {
        count[0] = parcel.readInt();
      }
    });
    return new StringIntParcel(name[0], count[0]);
  }

  @Override
  public StringIntParcel[] newArray(int size) {
    return new StringIntParcel[size];
  }
}
