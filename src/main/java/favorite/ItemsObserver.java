package favorite;

import androidx.lifecycle.Observer;

import com.simple.idealist.henryw.wisdomread.ui.FavActivity;

import java.util.List;

import app.data.ItemRecord;

/** Redraws the favourites list and its empty state when the list changes. */
public final class ItemsObserver implements Observer<List<ItemRecord>> {
  public final FavActivity activity;

  public ItemsObserver(FavActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onChanged(List<ItemRecord> items) {
    activity.adapter.notifyDataSetChanged();
    activity.updateEmptyState();
  }
}
