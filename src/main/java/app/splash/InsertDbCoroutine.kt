/*
 * Prepares the splash screen's data by checking whether the data table already has rows and
 * starting a looping Lottie loading animation. When the table is empty, it reads a bundled
 * gzip-compressed JSON asset, maps each object to an ItemRecord and inserts them all in one
 * transaction. The existence check and the import run on the IO dispatcher, while view work and
 * navigation run in the caller's context. After an import, MainActivity is opened and the splash
 * finishes unless the activity's resumed flag is already set. readJsonValue turns streaming
 * JsonReader tokens into org.json values so the import can index into a JSONArray.
 */
package app.splash

import android.content.Intent
import android.database.Cursor
import android.util.JsonReader
import android.util.JsonToken
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import app.data.DatabaseManager
import app.data.ItemDao
import app.data.ItemDaoImpl
import app.data.ItemRecord
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.simple.idealist.henryw.wisdomread.MainActivity
import com.simple.idealist.henryw.wisdomread.R
import com.simple.idealist.henryw.wisdomread.ui.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.util.Stack
import java.util.zip.GZIPInputStream

class InsertDbCoroutine(
    private val activity: SplashActivity,
    private val dao: ItemDao
) {
    /**
     * Call this from a coroutine in the main-thread context, since it looks up and changes views
     * and starts an activity.
     */
    suspend operator fun invoke() {
        val isExists = withContext(Dispatchers.IO) {
            ExistsCheckCoroutine(dao).invoke()
        }

        activity.apply {
            lottieView = findViewById(R.id.lottieView)
            lottieView!!.apply {
                setAnimation(R.raw.loading_step)
                speed = 1.5f
                repeatCount = LottieDrawable.INFINITE
                repeatMode = LottieDrawable.RESTART
                playAnimation()
            }

            // When rows exist, only animStarted is set and this returns without starting
            // MainActivity.
            if (isExists) {
                animStarted = true

                // data is already present, nothing more to do here
                return
            }

            // The loading label is looked up and shown only the first time, and later calls reuse
            // it.
            if (tvLoading == null) {
                tvLoading = findViewById<TextView>(R.id.tv_loading)
                tvLoading!!.visibility = View.VISIBLE
            }

            animStarted = false
        }

        withContext(Dispatchers.IO) {
            LoadDataCoroutine(activity, dao).invoke()
        }

        activity.also {
            // The resumed flag keeps MainActivity from being started twice, and it is set before
            // finish.
            if (!it.resumed) {
                it.startActivity(Intent(it, MainActivity::class.java))
                it.resumed = true
                it.finish()
            }
        }
    }

    class ExistsCheckCoroutine(
        private val dao: ItemDao
    ) {
        /**
         * This returns true only when a first row exists and its first column is non-zero, so an
         * empty table gives false.
         */
        suspend operator fun invoke() : Boolean {
            val daoImpl = dao as ItemDaoImpl
            var exists = false
            val query = RoomSQLiteQuery.acquire("SELECT * FROM data LIMIT 1", 0)
            daoImpl.db.assertNotSuspendingTransaction()
            val cursor: Cursor = query(daoImpl.db, query, false, null)
            try {
                if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                    exists = true
                }
            } finally {
                cursor.close()
                query.release()
            }
            return exists
        }
    }

    class LoadDataCoroutine(
        private val activity: SplashActivity,
        private val dao: ItemDao
    ) {
        suspend operator fun invoke() : Int {
            val context = activity.applicationContext
            // The shared DatabaseManager is created if none exists yet. The local dao taken from
            // it shadows the constructor's dao for the rest of this method.
            if (DatabaseManager.instance == null) {
                DatabaseManager.instance = DatabaseManager(context.applicationContext)
            }
            val dbManager = DatabaseManager.instance!!
            val dao = dbManager.getItemDao()
            var array: Any? = null

            activity.assets.open("dt.wd").also { inputStream ->
                val stack = Stack<Any>().apply { push(inputStream) }

                try {
                    val gzipInputStream = GZIPInputStream(inputStream).also {
                        stack.push(it)
                    }
                    val reader = InputStreamReader(gzipInputStream)
                    val jsonReader = JsonReader(reader)

                    array = readJsonValue(jsonReader)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    while (!stack.empty()) {
                        try {
                            when (val element = stack.pop()) {
                                is InputStream -> element.close()
                                is Reader -> element.close()
                            }
                        } catch (ignoreEx: IOException) {
                            // do nothing
                        }
                    }
                }

            }

            // Only a top-level JSON array is imported, so any other value leaves the table
            // untouched.
            if (array is JSONArray) {
                val arr: JSONArray = array!! as JSONArray
                val len = arr.length()
                val list = mutableListOf<ItemRecord>()
                for (i in 0..<len) {
                    val obj = arr.getJSONObject(i)
                    // Absent keys get the opt* defaults instead of throwing.
                    val record = ItemRecord().apply {
                        text = obj.optString("tx")
                        author = obj.optString("a")
                        type = obj.optInt("ty")
                    }

                    list.add(record)
                }

                val daoImpl = dao as ItemDaoImpl
                daoImpl.db.assertNotSuspendingTransaction()
                // All records go in one transaction, so a failed insert leaves none of them
                // stored.
                daoImpl.db.beginTransaction()
                try {
                    daoImpl.insertionAdapter.insert(list)
                    daoImpl.db.setTransactionSuccessful()
                } finally {
                    daoImpl.db.endTransaction()
                }
            }

            // This logs the row count from the local dao obtained above.
            Log.e(
                activity.pageName,
                "onCreate: insert complete,counts: " + dao.count()
            )


            System.gc()
            System.runFinalization()

            // The returned Int is Log.d's result, and this count comes from the constructor's dao.
            return Log.d(
                activity.pageName,
                "checkAndInsertDb: " + this.dao.count()
            )
        }
    }

    companion object {
        /** Reads the next JSON value as org.json values: JSONArray, JSONObject, String, Number, Boolean or JSONObject.NULL. */
        fun readJsonValue(reader: JsonReader): Any? = when (reader.peek()) {
            // Each nested array or object recurses, so depth is bounded by the thread's stack.
            JsonToken.BEGIN_ARRAY -> JSONArray().apply {
                reader.beginArray()
                while (reader.hasNext()) put(readJsonValue(reader))
                reader.endArray()
            }
            JsonToken.BEGIN_OBJECT -> JSONObject().apply {
                reader.beginObject()
                while (reader.hasNext()) put(reader.nextName(), readJsonValue(reader))
                reader.endObject()
            }
            // Numbers are read as text, so "12" becomes Long 12, and "1.5" or "1e3" falls back to
            // Double.
            JsonToken.NUMBER -> reader.nextString().let { it.toLongOrNull() ?: it.toDouble() }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NULL -> JSONObject.NULL.also { reader.nextNull() }
            else -> reader.nextString()
        }
    }
}
