package d;

import android.os.Parcel;

/**
 * Stand-in for the ads SDK's parcel writer. A field starts with a header word: size << 16 | id,
 * or 0xFFFF0000 | id followed by the size word when the size is only known afterwards. The whole
 * object is such a block too.
 */
public final class SafeParcelWriter {
  /** Opens a block with the id and returns where its body starts. */
  public static int s(Parcel parcel, int id) {
    parcel.writeInt(0xFFFF0000 | id);
    parcel.writeInt(0);
    return parcel.dataPosition();
  }

  /** Closes the block whose body starts at start, filling in its size word. */
  public static void w(Parcel parcel, int start) {
    int end = parcel.dataPosition();
    parcel.setDataPosition(start - 4);
    parcel.writeInt(end - start);
    parcel.setDataPosition(end);
  }

  /** Writes a string field; a null value is left out, or written as an empty field if allowed. */
  public static void n(Parcel parcel, int id, String value, boolean writeNull) {
    if (value == null) {
      if (writeNull) {
        parcel.writeInt(id);
      }
      return;
    }
    int start = s(parcel, id);
    parcel.writeString(value);
    w(parcel, start);
  }
}
