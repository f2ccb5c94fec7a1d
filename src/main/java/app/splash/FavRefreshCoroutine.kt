/*
 * Loads every record with fav = 1 on the IO dispatcher inside a database transaction. Back on the
 * caller's context, it publishes the list to the favourites view model, and it adds a placeholder
 * row at the front when the current list is empty.
 */
package app.splash

import com.simple.idealist.henryw.wisdomread.ui.FavActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import app.data.ItemDaoImpl
import app.data.ItemRecord
import androidx.room.RoomSQLiteQuery as SqlQuery
import androidx.room.util.query

suspend fun CoroutineScope.refreshFavorites(activity: FavActivity) {
    val itemRecord = withContext(Dispatchers.IO) {
        val dao = activity.lazyRepository.value.dao as ItemDaoImpl
        val query = SqlQuery.acquire("SELECT * FROM data WHERE fav = 1 ", 0)
        dao.db.assertNotSuspendingTransaction()
        dao.db.beginTransaction()
        try {
            // The inner finally closes the cursor and releases the acquired query. The outer
            // finally ends the transaction, whether or not reading throws.
            val cursor = query(dao.db, query, false, null)
            try {
                val list = ArrayList<ItemRecord>(cursor.count)
                while (cursor.moveToNext()) {
                    list.add(dao.recordFromCursor(cursor))
                }
                dao.db.setTransactionSuccessful()
                list
            } finally {
                cursor.close()
                query.release()
            }
        } finally {
            dao.db.endTransaction()
        }
    }
    // If the scope was cancelled during the load, the list is dropped and the view model is left
    // untouched.
    if (!(isActive)) return
    // Placeholder row shown while the current list is empty
    if (activity.favViewModel.items.value?.isEmpty() == true) {
        val emptyItem = ItemRecord()
        emptyItem.itemType = -1
        itemRecord.add(0, emptyItem)
    }
    activity.favViewModel.items.setValue(itemRecord)
}
