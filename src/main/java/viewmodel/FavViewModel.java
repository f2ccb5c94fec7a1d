package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.data.ItemRecord;

/** The favourites list, and the row opened last (position and uid, -1 for none). */
public final class FavViewModel extends ViewModel {
  public final MutableLiveData<List<ItemRecord>> items = new MutableLiveData<>();
  public final MutableLiveData<Integer> selectedPosition = new MutableLiveData<>();
  public final MutableLiveData<Integer> selectedUid = new MutableLiveData<>();

  public FavViewModel() {
    items.setValue(new ArrayList<>());
    selectedPosition.setValue(-1);
    selectedUid.setValue(-1);
  }
}
