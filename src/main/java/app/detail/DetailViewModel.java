package app.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class DetailViewModel extends ViewModel {
    public MutableLiveData<Integer> favoriteLiveData;
    public MutableLiveData<Integer> textSizeLiveData;
    public MutableLiveData<Integer> pageLiveData;

    /**
     * Each holder gets a starting value: favorite and page start at 0, text size at 8.
     */
    public DetailViewModel() {
        MutableLiveData<Integer> favorite = new MutableLiveData<>();
        Integer num = 0;
        favorite.setValue(num);
        this.favoriteLiveData = favorite;
        MutableLiveData<Integer> textSize = new MutableLiveData<>();
        textSize.setValue(8);
        this.textSizeLiveData = textSize;
        MutableLiveData<Integer> page = new MutableLiveData<>();
        page.setValue(num);
        this.pageLiveData = page;
    }
}
