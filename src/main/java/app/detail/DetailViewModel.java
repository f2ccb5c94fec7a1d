/*
 * Holds three observable integers for the detail screen: current page, page total and type. The
 * fields are public and not final, so other code can read them, post to them, or swap the holders.
 */
package app.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class DetailViewModel extends ViewModel {
    /**
     * Observers keep watching the holder instance they registered on. Replacing this field does
     * not move them to the new holder.
     */
    public MutableLiveData<Integer> currentPageLiveData;
    public MutableLiveData<Integer> pageTotalLiveData;
    public MutableLiveData<Integer> typeLiveData;

    /**
     * Each holder gets a starting value: current page and type 0, page total 8.
     */
    public DetailViewModel() {
        MutableLiveData<Integer> currentPage = new MutableLiveData<>();
        Integer num = 0;
        currentPage.setValue(num);
        this.currentPageLiveData = currentPage;
        MutableLiveData<Integer> pageTotal = new MutableLiveData<>();
        pageTotal.setValue(8);
        this.pageTotalLiveData = pageTotal;
        MutableLiveData<Integer> type = new MutableLiveData<>();
        type.setValue(num);
        this.typeLiveData = type;
    }
}
