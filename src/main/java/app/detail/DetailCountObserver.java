/*
 * Reacts to each value emitted by the observed LiveData by starting a NextPageCoroutine on the
 * main dispatcher. The resulting job is stored in the activity's job field.
 */
package app.detail;

import androidx.lifecycle.Observer;

import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class DetailCountObserver implements Observer<Object> {
    public final DetailActivity activity;

    @Override
    public final void onChanged(Object obj) {
        DetailActivity detailActivity = this.activity;
        // The cast means a value that is not an Integer throws ClassCastException before any
        // coroutine starts.
        Integer value = (Integer) obj;
        m2.Intrinsics.g(detailActivity, "this$0");
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // The main dispatcher serves as both the scope's dispatcher and the launch context, so the
        // coroutine starts on the UI thread.
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        // The emitted Integer is never read. Every emission builds a new NextPageCoroutine and
        // replaces whatever job held before.
        detailActivity.job = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(mainDispatcher), mainDispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> new NextPageCoroutine(detailActivity).invoke(continuation));
    }

    public DetailCountObserver(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }
}
