package lottieparser;

import android.util.JsonReader;
import java.io.IOException;

/** Stand-in for the animation library's keyframe reader. */
public final class KeyframeParser {
  /**
   * Reads one keyframe. A static one is just a value, start and end alike. An animated one is an
   * object: "t" start frame, "s" start value, "e" end value (either may be missing).
   */
  public static AnimationKeyframe a(JsonReader reader, LottieComposition composition, float scale, ValueParser valueParser, boolean animated)
      throws IOException {
    if (!animated) {
      Object value = valueParser.c(reader, scale);
      AnimationKeyframe keyframe = new AnimationKeyframe();
      keyframe.b = value;
      keyframe.c = value;
      return keyframe;
    }
    AnimationKeyframe keyframe = new AnimationKeyframe();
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
