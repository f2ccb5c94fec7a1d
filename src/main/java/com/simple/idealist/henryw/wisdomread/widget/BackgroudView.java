package com.simple.idealist.henryw.wisdomread.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The share card's background image. */
public class BackgroudView extends AppCompatImageView {
  public BackgroudView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Shows the bitmap; safe to call from any thread. */
  public void setImage(Bitmap bitmap) {
    post(() -> setImageBitmap(bitmap));
  }
}
