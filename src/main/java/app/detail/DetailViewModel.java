package app.detail;

import androidx.lifecycle.o_2;
import androidx.lifecycle.ViewModel;

public final class DetailViewModel extends ViewModel {
    public o_2<Integer> favoriteLiveData;
    public o_2<Integer> textSizeLiveData;
    public o_2<Integer> pageLiveData;

    /**
     * Each holder gets a starting value through j: favorite and page start at 0, text size at 8.
     */
    public DetailViewModel() {
        o_2<Integer> favorite = new o_2<>();
        Integer num = 0;
        favorite.j(num);
        this.favoriteLiveData = favorite;
        o_2<Integer> textSize = new o_2<>();
        textSize.j(8);
        this.textSizeLiveData = textSize;
        o_2<Integer> page = new o_2<>();
        page.j(num);
        this.pageLiveData = page;
    }
}
