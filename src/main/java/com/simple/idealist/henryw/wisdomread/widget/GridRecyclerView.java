/*
 * Lets a grid layout animation run on a RecyclerView. It fills each child's
 * GridLayoutAnimationController parameters from the GridLayoutManager's span count. With no
 * adapter, or with another layout manager, the default parameters are used.
 */
package com.simple.idealist.henryw.wisdomread.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that runs a grid layout animation over the cells of its GridLayoutManager. */
public class GridRecyclerView extends RecyclerView {
  public GridRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
    LayoutManager layoutManager = getLayoutManager();
    if (getAdapter() == null || !(layoutManager instanceof GridLayoutManager)) {
      super.attachLayoutAnimationParameters(child, params, index, count);
      return;
    }
    GridLayoutAnimationController.AnimationParameters animationParams =
        (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
    // A child laid out before keeps its parameters object, and the fields are overwritten in
    // place.
    if (animationParams == null) {
      animationParams = new GridLayoutAnimationController.AnimationParameters();
      params.layoutAnimationParameters = animationParams;
    }
    int columns = ((GridLayoutManager) layoutManager).getSpanCount();
    animationParams.count = count;
    animationParams.index = index;
    animationParams.columnsCount = columns;
    // Rows round up. For example, 10 cells in 3 columns give (10 + 2) / 3 = 4 rows, and cell 7
    // sits at column 7 % 3 = 1, row 7 / 3 = 2.
    animationParams.rowsCount = (count + columns - 1) / columns;
    animationParams.column = index % columns;
    animationParams.row = index / columns;
  }
}
