package app.detail;

import androidx.lifecycle.p;

import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

import coroutines.core.t0_2;
import coroutines.core.z_2;

/**
 * Holds the activity so each emitted count can start the next-page work for it.
 */
public final class DetailCountObserver implements p {
    public final DetailActivity activity;

    @Override
    public final void a(Object obj) {
        DetailActivity detailActivity = this.activity;
        Integer value = (Integer) obj;
        m2.b_2.g(detailActivity, "this$0");
        z_2 dispatchers = z_2.a;
        t0_2 mainDispatcher = u6.i_2.a;
        // The emitted Integer is never read. Every emission builds a new NextPageCoroutine and
        // replaces whatever nextPageJob held before.
        detailActivity.nextPageJob = d.f_2.d(d.b_2.h(mainDispatcher), mainDispatcher, null, new NextPageCoroutine(detailActivity, null), 2, null);
    }

    public DetailCountObserver(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }
}
