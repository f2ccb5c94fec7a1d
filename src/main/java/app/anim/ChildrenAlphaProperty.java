/*
 * Animatable Float property that sets one alpha on every current direct child of a ViewGroup. It
 * keeps the last value as a view tag so get can return it, and reads as 1 before any set.
 */
package app.anim;

import android.util.Property;
import android.view.ViewGroup;

import com.simple.idealist.henryw.wisdomread.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
  public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");
  
  public ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }
  
  @Override
  public Float get(ViewGroup group) {
    Float alpha = (Float)group.getTag(R.id.mtrl_internal_children_alpha_tag);
    if (alpha != null)
      return alpha; 
    return Float.valueOf(1.0F);
  }
  
  @Override
  public void set(ViewGroup group, Float value) {
    float f = value.floatValue();
    // Only children present at this call are updated; children added later keep their own alpha.
    group.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(f));
    int count = group.getChildCount();
    for (int i = 0; i < count; i++)
      group.getChildAt(i).setAlpha(f); 
  }
}
