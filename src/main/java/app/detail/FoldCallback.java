/*
 * Carries the detail activity for a FoldableListLayout page-change listener. The class declares
 * nothing but the field and the constructor.
 */
package app.detail;

import com.hr.foldable.foldablelayout.FoldableListLayout;
import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

public final class FoldCallback implements FoldableListLayout.ScrollPageChangeListener {
    public final DetailActivity activity;

    public FoldCallback(final DetailActivity detailActivity) {
        this.activity = detailActivity;
    }
}
