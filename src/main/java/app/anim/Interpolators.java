/*
 * Holds ready-made time interpolators as shared constants: the three AndroidX fast-out/linear-out
 * curves and a plain DecelerateInterpolator, so animations can reuse one instance of each.
 */
package app.anim;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators {
  static {
    new LinearInterpolator();
  }
  
  public static final TimeInterpolator FAST_OUT_SLOW_IN = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
  
  public static final TimeInterpolator LINEAR_OUT_SLOW_IN = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
  
  public static final TimeInterpolator FAST_OUT_LINEAR_IN = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
  
  public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();
}
