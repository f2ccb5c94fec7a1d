package app.detail;

import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

import java.util.Objects;

import app.data.DetailRepository;
import app.data.ItemRecord;
import app.db.ItemDaoImpl;

import k6.p;

import coroutines.core.t_2;

/**
 * Stores the record through the repository's DAO. The whole record is handed to the update
 * adapter, not only its favorite flag.
 */
@g6.e_2(c = "com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity$updateFavStatus$1", f = "DetailActivity.kt", l = {}, m = "invokeSuspend")
public final class UpdateFavStatusAction extends g6.h_2 implements p {
    public final DetailActivity activity;
    public final ItemRecord record;

    public UpdateFavStatusAction(DetailActivity detailActivity, ItemRecord itemRecord, e6.d_2<? super UpdateFavStatusAction> continuation) {
        super(2, (e6.d_2) continuation);
        this.activity = detailActivity;
        this.record = itemRecord;
    }

    @Override
    public Object e(Object obj, Object obj2) {
        t_2 scope = (t_2) obj;
        e6.d_2 continuation = (e6.d_2) obj2;
        UpdateFavStatusAction action = new UpdateFavStatusAction(this.activity, this.record, continuation);
        b6.h_2 unit = b6.h_2.a;
        action.f(unit);
        return unit;
    }

    @Override
    public final e6.d_2<b6.h_2> a(Object obj, e6.d_2<?> continuation) {
        return (e6.d_2<b6.h_2>) (e6.d_2) new UpdateFavStatusAction(this.activity, this.record, (e6.d_2) continuation);
    }

    @Override
    public final Object f(Object obj) {
        d.e_2.j(obj);
        DetailRepository repository = DetailActivity.stateOf(this.activity);
        ItemRecord itemRecord = this.record;
        // Throws NullPointerException when stateOf gives no repository.
        Objects.requireNonNull(repository);
        m2.b_2.g(itemRecord, "entity");
        ItemDaoImpl dao = (ItemDaoImpl) repository.dao;
        dao.database.b();
        dao.database.c();
        try {
            y0.b_2 updateAdapter = dao.updateAdapter;
            c1.f_2 statement = updateAdapter.a();
            try {
                updateAdapter.d(statement, itemRecord);
                statement.a();
            } catch (Throwable e10) {
                updateAdapter.c(statement);
                throw e10;
            }
            // release the shared statement once the update has run
            if (statement == updateAdapter.c) {
                updateAdapter.a.set(false);
            }
            // Reached only when the update succeeds. g() in the finally block runs on both paths.
            dao.database.l();
        } finally {
            dao.database.g();
        }
        return b6.h_2.a;
    }
}
