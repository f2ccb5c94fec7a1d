package com.hr.foldable.foldablelayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Stand-in for the foldable list layout library (not served by any registry): shows one adapter
 * item at a time, turns to the next or previous item on a vertical fling, and follows the
 * adapter's notifyDataSetChanged. No folding animation.
 */
public class FoldableListLayout extends FrameLayout {
  /** Page-change callback. */
  public interface ScrollPageChangeListener {}

  private BaseAdapter adapter;
  private int position;
  private ScrollPageChangeListener pageChange;
  private final GestureDetector detector;
  private final DataSetObserver observer = new DataSetObserver() {
    @Override
    public void onChanged() {
      showPage(position);
    }

    @Override
    public void onInvalidated() {
      showPage(position);
    }
  };

  public FoldableListLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        if (Math.abs(velocityY) <= Math.abs(velocityX)) {
          return false;
        }
        showPage(position + (velocityY < 0 ? 1 : -1));
        return true;
      }
    });
  }

  public void setAdapter(BaseAdapter adapter) {
    if (this.adapter != null) {
      this.adapter.unregisterDataSetObserver(observer);
    }
    this.adapter = adapter;
    if (adapter != null) {
      adapter.registerDataSetObserver(observer);
    }
    showPage(0);
  }

  public void setScrollPageChange(ScrollPageChangeListener pageChange) {
    this.pageChange = pageChange;
  }

  public int getPosition() {
    return position;
  }

  /** Shows the item at the position, kept within the adapter's items. */
  public void showPage(int page) {
    removeAllViews();
    int count = adapter == null ? 0 : adapter.getCount();
    position = Math.max(0, Math.min(page, count - 1));
    if (count > 0) {
      addView(adapter.getView(position, null, this));
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    detector.onTouchEvent(event);
    super.dispatchTouchEvent(event);
    return true;
  }
}
