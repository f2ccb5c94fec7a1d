package lottieparser;

/**
 * Stand-in for the animation library's keyframe: b start value, c end value, e start frame, f end
 * frame (null until linked to the next keyframe).
 */
public class AnimationKeyframe {
  public Object b;
  public Object c;
  public float e;
  public Float f;
}
