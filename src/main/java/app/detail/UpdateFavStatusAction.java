/*
 * Stores a record's changed favorite flag as a coroutine body launched from ActionClickListener on
 * the IO dispatcher. It gets the repository from the activity and calls the DAO's update adapter
 * inside a database transaction. create gives the coroutine machinery a fresh instance per launch.
 * invoke builds a new instance and calls invokeSuspend on it directly, so the update runs to
 * completion on the calling thread before invoke returns. The body makes no suspending calls.
 */
package app.detail;

import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

import java.util.Objects;

import app.data.DetailRepository;
import app.data.ItemRecord;
import app.data.ItemDaoImpl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity$updateFavStatus$1", f = "DetailActivity.kt", l = {}, m = "invokeSuspend")
public final class UpdateFavStatusAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DetailActivity activity;
    // The same instance that the caller already changed in memory is written, so the database gets
    // the flipped favorite value.
    public final ItemRecord record;

    public UpdateFavStatusAction(DetailActivity detailActivity, ItemRecord itemRecord, Continuation<? super UpdateFavStatusAction> continuation) {
        // Arity 2 matches Function2, whose two arguments are the coroutine scope and the
        // continuation.
        super(2, (Continuation) continuation);
        this.activity = detailActivity;
        this.record = itemRecord;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        UpdateFavStatusAction action = new UpdateFavStatusAction(this.activity, this.record, continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UpdateFavStatusAction(this.activity, this.record, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // This rethrows only when the passed-in result carries a failure. The Unit passed from
        // invoke goes straight through.
        kotlin.ResultKt.throwOnFailure(obj);
        DetailRepository repository = DetailActivity.repositoryOf(this.activity);
        ItemRecord itemRecord = this.record;
        // Throws NullPointerException when repositoryOf gives no repository.
        Objects.requireNonNull(repository);
        m2.Intrinsics.g(itemRecord, "entity");
        // The cast needs the repository's dao to be an ItemDaoImpl; any other implementation
        // throws ClassCastException here.
        ItemDaoImpl dao = (ItemDaoImpl) repository.dao;
        dao.db.assertNotSuspendingTransaction();
        // The update is committed only if setTransactionSuccessful runs before endTransaction.
        // When handle throws, the transaction ends without it and its changes are not kept, and
        // the exception leaves this method.
        dao.db.beginTransaction();
        try {
            dao.updateAdapter.handle(itemRecord);
            // Reached only when the update succeeds. endTransaction() in the finally block runs on
            // both paths.
            dao.db.setTransactionSuccessful();
        } finally {
            dao.db.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
