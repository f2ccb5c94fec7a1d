package lottieparser;

import android.util.JsonReader;
import java.io.IOException;

/** Stand-in for the animation library's keyframe value parser: reads one value at the given scale. */
public interface ValueParser {
  Object c(JsonReader reader, float scale) throws IOException;
}
