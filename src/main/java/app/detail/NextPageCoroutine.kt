/*
 * Loads one page of up to 8 rows of the current type from the Room database and appends them to
 * the detail screen's adapter. The outer invoke runs the nested loader on the IO dispatcher, then,
 * back in the caller's context, appends the rows, points visibleItems at the full item list and
 * refreshes the adapter. The loader reads the type and current page from the activity's view
 * model. On its first successful use it also counts the rows to set and publish the activity's
 * pageTotal.
 */
package app.detail

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import app.data.ItemDaoImpl
import app.data.ItemRecord
import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NextPageCoroutine(
    private val activity: DetailActivity
) {
    /**
     * The adapter must already be set or the !! throws. Each call appends, so loading the same
     * page twice adds its rows twice.
     */
    suspend operator fun invoke() {
        val tempList = withContext(Dispatchers.IO) {
            TempListCoroutine(activity).invoke()
        }

        activity.adapter!!.also {
            it.items.addAll(tempList)
            // visibleItems now refers to the same list as items, so any narrower view the adapter
            // held is replaced by every row loaded so far.
            it.visibleItems = it.items
            it.notifyDataSetChanged()
        }
    }

    class TempListCoroutine(
        private val activity: DetailActivity
    ) {
        /**
         * This is a blocking read, run on the IO dispatcher by the outer invoke. It returns an
         * empty list when the page lies past the last row.
         */
        operator fun invoke(): MutableList<ItemRecord> {

            // The page count is computed only while pageTotal is 0. A type with no rows leaves it
            // at 0, so it is recomputed on the next call.
            if (activity.pageTotal == 0) {
                activity.repositoryLazy.also {
                    // A missing type value falls back to 0.
                    val type = activity.detailViewModel!!.typeLiveData.value ?: 0
                    val dao = it.value.dao as ItemDaoImpl
                    val query = RoomSQLiteQuery.acquire("SELECT count(*) FROM data WHERE type = (?)", 1)
                    query.bindLong(1, type.toLong())
                    // This is Room's guard against running this blocking read inside a suspending
                    // transaction's context.
                    dao.db.assertNotSuspendingTransaction()
                    val cursor: Cursor = query(dao.db, query, false, null)
                    val count = try {
                        if (cursor.moveToFirst()) cursor.getInt(0) else 0
                    } finally {
                        cursor.close()
                        query.release()
                    }
                    // pages of 8 rows, rounded up
                    activity.pageTotal = count / 8
                    // For example, 17 rows gives 17 / 8 = 2 with 1 left over, so pageTotal becomes
                    // 3, while 16 rows stays at 2.
                    if (count - activity.pageTotal * 8 > 0) {
                        activity.pageTotal = activity.pageTotal + 1
                    }
                }

                // postValue is used because this runs off the main thread, so observers get the
                // value later on the main thread.
                activity.detailViewModel!!.pageTotalLiveData.postValue(activity.pageTotal)
            }

            return activity.repositoryLazy.let {
                val type = activity.detailViewModel!!.typeLiveData.value ?: 0
                // Pages are zero-based, so page 0 is the first 8 rows.
                val currentPage = activity.detailViewModel!!.currentPageLiveData.value ?: 0

                val dao = it.value.dao as ItemDaoImpl
                // The offset is the current page times 8. For example, 2 reads rows 16 to 23 of
                // that type.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM data WHERE type = (?) limit 8 offset (?)*8", 2)
                query.bindLong(1, type.toLong())
                query.bindLong(2, currentPage.toLong())
                dao.db.assertNotSuspendingTransaction()
                // The transaction is marked successful only after every row is mapped. An
                // exception while mapping ends it without success.
                dao.db.beginTransaction()
                val list = try {
                    val cursor: Cursor = query(dao.db, query, false, null)
                    try {
                        val result = ArrayList<ItemRecord>(cursor.count)
                        while (cursor.moveToNext()) {
                            result.add(dao.recordFromCursor(cursor))
                        }
                        dao.db.setTransactionSuccessful()
                        result
                    } finally {
                        cursor.close()
                        query.release()
                    }
                } finally {
                    dao.db.endTransaction()
                }

                // The rows are copied into a new ArrayList, which serves as the mutable result.
                ArrayList(list)
            }
        }
    }
}
