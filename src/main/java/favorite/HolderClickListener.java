/*
 * Forwards a row tap to the FavAdapter's listener as the holder's adapter position. The position
 * is read at tap time, so it follows moves made since binding. It can be NO_POSITION (-1) while
 * the holder is being removed.
 */
package favorite;

import android.view.View;

import com.simple.idealist.henryw.wisdomread.ui.FavActivity;

/** Passes the tapped row's position to the adapter's listener. */
public final class HolderClickListener implements View.OnClickListener {
  public final FavActivity.FavAdapter adapter;
  public final FavActivity.FavAdapter.FavViewHolder holder;

  public HolderClickListener(FavActivity.FavAdapter adapter, FavActivity.FavAdapter.FavViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    adapter.listener.onItemClick(holder.getAdapterPosition());
  }
}
