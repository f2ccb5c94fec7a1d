/*
 * On every click it looks up drawer_layout in the held activity and opens its start-side drawer.
 * The cast needs that id to be a DrawerLayout in the activity's current layout, or the click
 * throws.
 */
package app.ui.base;

import android.app.Activity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.simple.idealist.henryw.wisdomread.R;

/** Opens the drawer from the toolbar's navigation icon. */
public final class NavigationClickListener implements View.OnClickListener {
  public final Activity activity;

  public NavigationClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
  }
}
