package lottieparser;

import android.graphics.Path;
import android.graphics.PointF;

/** Stand-in for the animation library's path keyframe: e() builds the path from start to end point. */
public class PathKeyframe extends AnimationKeyframe {
  public Path path;

  public void e() {
    if (b instanceof PointF && c instanceof PointF && !b.equals(c)) {
      PointF start = (PointF) b;
      PointF end = (PointF) c;
      path = new Path();
      path.moveTo(start.x, start.y);
      path.lineTo(end.x, end.y);
    } else {
      path = null;
    }
  }
}
