package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o_2;

import java.util.ArrayList;
import java.util.List;

import app.data.ItemRecord;

/** The favourites list, and the row opened last (position and uid, -1 for none). */
public final class FavViewModel extends ViewModel {
  public final o_2<List<ItemRecord>> items = new o_2<>();
  public final o_2<Integer> selectedPosition = new o_2<>();
  public final o_2<Integer> selectedUid = new o_2<>();

  public FavViewModel() {
    items.j(new ArrayList<>());
    selectedPosition.j(-1);
    selectedUid.j(-1);
  }
}
