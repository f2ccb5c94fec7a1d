package app.splash

import com.simple.idealist.henryw.wisdomread.ui.FavActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import app.data.ItemDaoImpl
import androidx.room.RoomSQLiteQuery as SqlQuery
import androidx.room.util.query

suspend fun CoroutineScope.refreshItem(activity: FavActivity) {
    var i = -1
    val item = withContext(Dispatchers.IO) {
        // A selected uid of -1 means nothing is selected, so nothing is reloaded.
        if (activity.favViewModel.selectedUid.value != null && -1 == activity.favViewModel.selectedUid.value) {
            return@withContext (null)
        }
        val dao = activity.lazyRepository.value.dao as ItemDaoImpl
        val query = SqlQuery.acquire("SELECT * FROM data WHERE uid = (?)", 1)
        query.bindLong(1, activity.favViewModel.selectedUid.value!!.toLong())
        dao.db.assertNotSuspendingTransaction()
        val cursor = query(dao.db, query, false, null)
        val item = try {
            if (cursor.moveToFirst()) dao.recordFromCursor(cursor) else null
        } finally {
            cursor.close()
            query.release()
        }
        val items = activity.favViewModel.items.value
        // With no list, or with selected position -1, there is no row to compare against.
        if (items == null || (activity.favViewModel.selectedPosition.value != null && -1 == activity.favViewModel.selectedPosition.value)) {
            return@withContext (null)
        }
        val index = activity.favViewModel.selectedPosition.value!!
        // If the row at the selected position is still as favourite as the reloaded record,
        // nothing changes.
        if (items[index].favorite == item!!.favorite) {
            return@withContext (null)
        }
        // postValue is used because this runs on the IO dispatcher. The selection is cleared
        // here; the row is removed below, on the main thread that the adapter reads the list from.
        activity.favViewModel.selectedPosition.postValue(-1)
        index
    }
    if (item != null) {
        i = item
        activity.favViewModel.items.value?.removeAt(i)
    }
    // Only positions from 1 upward are notified, and only while the scope is still active.
    if (i >= 1 && isActive) {
        activity.adapter.notifyItemRemoved(i)
    }
    // This runs even when nothing changed.
    activity.updateEmptyState();
}
