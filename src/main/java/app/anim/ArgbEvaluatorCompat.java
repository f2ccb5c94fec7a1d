/*
 * Blends two packed ARGB integer colors for property animations. Red, green and blue are raised to
 * the power 2.2, blended by the animation fraction, then raised to 1/2.2 and rescaled to 0–255.
 * Alpha is blended without any curve. The evaluator keeps no state, so the single INSTANCE can be
 * shared.
 */
package app.anim;

import android.animation.TypeEvaluator;

public class ArgbEvaluatorCompat implements TypeEvaluator {
  public static final ArgbEvaluatorCompat INSTANCE = new ArgbEvaluatorCompat();
  
  // Color channels are blended in linear space (gamma 2.2), alpha directly.
  @Override
  public Object evaluate(float fraction, Object startValue, Object endValue) {
    // Both values must be Integer colors; any other type throws ClassCastException here.
    Integer startInteger = (Integer) startValue;
    Integer endInteger = (Integer) endValue;
    int start = startInteger;
    float startA = (start >> 24 & 0xFF) / 255.0F;
    int end = endInteger;
    float startR = (float)Math.pow(((start >> 16 & 0xFF) / 255.0F), 2.2D);
    float startG = (float)Math.pow(((start >> 8 & 0xFF) / 255.0F), 2.2D);
    float startB = (float)Math.pow(((start & 0xFF) / 255.0F), 2.2D);
    float endR = (float)Math.pow(((end >> 16 & 0xFF) / 255.0F), 2.2D);
    float endG = (float)Math.pow(((end >> 8 & 0xFF) / 255.0F), 2.2D);
    float endB = (float)Math.pow(((end & 0xFF) / 255.0F), 2.2D);
    float a = ((end >> 24 & 0xFF) / 255.0F - startA) * fraction + startA;
    float r = (endR - startR) * fraction + startR;
    float g = (endG - startG) * fraction + startG;
    float b = (endB - startB) * fraction + startB;
    // 0.4545… is 1/2.2 and undoes the earlier power. For example, red 0 to 255 at fraction 0.5
    // gives 0.5 in the blended space, which maps back to about 186, not 128.
    float red = (float)Math.pow(r, 0.45454545454545453D) * 255.0F;
    float green = (float)Math.pow(g, 0.45454545454545453D) * 255.0F;
    float blue = (float)Math.pow(b, 0.45454545454545453D) * 255.0F;
    int alphaBits = Math.round(a * 255.0F) << 24;
    int upperBits = Math.round(red) << 16 | alphaBits | Math.round(green) << 8;
    return Math.round(blue) | upperBits;
  }
}
