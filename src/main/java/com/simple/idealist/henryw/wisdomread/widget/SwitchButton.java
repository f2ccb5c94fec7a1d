/*
 * A SwitchCompat with only the inflation constructor, so it can be declared in layout files and
 * otherwise acts as the base switch.
 */
package com.simple.idealist.henryw.wisdomread.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** The drawer's on/off switch. */
public class SwitchButton extends SwitchCompat {
  public SwitchButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
