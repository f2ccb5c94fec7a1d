/*
 * A rating dialog. Moving the rating bar or tapping the rate button stores "clickRate" = 1 in
 * AdPrefs, opens this app's store listing and closes the dialog. The later button only closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import com.simple.idealist.henryw.wisdomread.R;

import app.util.AdPrefs;

/** Asks for a rating; giving one stores "clickRate" = 1 and opens the app's store page. */
public class RateDialog extends Dialog {
  public RateDialog(Context context) {
    super(context);
    setContentView(R.layout.dialog_rate);
    ((RatingBar) findViewById(R.id.rating_bar)).setOnRatingBarChangeListener((bar, rating, fromUser) -> rate());
    findViewById(R.id.btn_rate).setOnClickListener(v -> rate());
    findViewById(R.id.btn_later).setOnClickListener(v -> dismiss());
  }

  public void rate() {
    Context context = getContext();
    AdPrefs.putInt2(context, "clickRate", 1);
    String id = context.getPackageName();
    // The market scheme is tried first. When no app handles it, the same intent is pointed at the
    // store's web page. The new-task flag lets the start work from a context that is not an
    // activity.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
      context.startActivity(intent);
    }
    dismiss();
  }
}
