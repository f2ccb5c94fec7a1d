package lottieparser;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;
import java.io.IOException;

/** Stand-in for the animation library's JSON point reader. */
public final class JsonUtils {
  /**
   * Reads a point, scaled: an array [x, y, ...], an object {"x": .., "y": ..}, or, inside an array
   * that is already open, its next two numbers.
   */
  public static PointF b(JsonReader reader, float scale) throws IOException {
    float x = 0f;
    float y = 0f;
    switch (reader.peek()) {
      case BEGIN_ARRAY:
        reader.beginArray();
        x = (float) reader.nextDouble();
        y = (float) reader.nextDouble();
        while (reader.hasNext()) {
          reader.skipValue();
        }
        reader.endArray();
        break;
      case BEGIN_OBJECT:
        reader.beginObject();
        while (reader.hasNext()) {
          String name = reader.nextName();
          if ("x".equals(name)) {
            x = (float) reader.nextDouble();
          } else if ("y".equals(name)) {
            y = (float) reader.nextDouble();
          } else {
            reader.skipValue();
          }
        }
        reader.endObject();
        break;
      case NUMBER:
        x = (float) reader.nextDouble();
        y = reader.peek() == JsonToken.NUMBER ? (float) reader.nextDouble() : 0f;
        while (reader.hasNext()) {
          reader.skipValue();
        }
        break;
      default:
        throw new IllegalArgumentException("Unknown point starts with " + reader.peek());
    }
    return new PointF(x * scale, y * scale);
  }
}
