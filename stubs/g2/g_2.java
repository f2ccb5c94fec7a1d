package g2;

import android.util.JsonReader;
import i2.a_2;
import java.io.IOException;
import w1.c_2;

/** Stand-in for the animation library's keyframe reader. */
public final class g_2 {
  /**
   * Reads one keyframe. A static one is just a value, start and end alike. An animated one is an
   * object: "t" start frame, "s" start value, "e" end value (either may be missing).
   */
  public static a_2 a(JsonReader reader, c_2 composition, float scale, k_2 valueParser, boolean animated)
      throws IOException {
    if (!animated) {
      Object value = valueParser.c(reader, scale);
      a_2 keyframe = new a_2();
      keyframe.b = value;
      keyframe.c = value;
      return keyframe;
    }
    a_2 keyframe = new a_2();
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "t":
          keyframe.e = (float) reader.nextDouble();
          break;
        case "s":
          keyframe.b = valueParser.c(reader, scale);
          break;
        case "e":
          keyframe.c = valueParser.c(reader, scale);
          break;
        default:
          reader.skipValue();
      }
    }
    reader.endObject();
    return keyframe;
  }
}
