/*
 * Shows the rating dialog for the detail activity and writes 1 under the key "rateGuide" through
 * AdPrefs.
 */
package app.detail;

import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

import app.dialog.RateDialog;
import app.util.AdPrefs;

public final class RateGuideRunnable implements Runnable {
    public final DetailActivity activity;

    @Override
    public final void run() {
        DetailActivity detailActivity = this.activity;
        m2.Intrinsics.g(detailActivity, "this$0");
        new RateDialog(detailActivity).show();
        // The flag is written right after show() returns, whatever the user later picks in the
        // dialog.
        AdPrefs.putInt2(detailActivity, "rateGuide", 1);
    }

    public RateGuideRunnable(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }
}
