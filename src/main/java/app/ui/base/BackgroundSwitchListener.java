/*
 * Writes the drawer switch into the "detail_bg_zg" preference through DetailPrefs.getOrPutInt: 1
 * when checked, 0 when not. DetailAdapter compares the stored value with 1 each time it binds a
 * page.
 */
package app.ui.base;

import android.content.Context;
import android.widget.CompoundButton;

import app.util.DetailPrefs;

/** Stores the drawer's background switch as "detail_bg_zg": 1 on, 0 off. */
public final class BackgroundSwitchListener implements CompoundButton.OnCheckedChangeListener {
  public final Context context;

  public BackgroundSwitchListener(Context context) {
    this.context = context;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    DetailPrefs.getOrPutInt(context, "detail_bg_zg", checked ? 1 : 0);
  }
}
