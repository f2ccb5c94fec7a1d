/*
 * Implements ItemDao on a RoomDatabase. It prepares an insert adapter and an update adapter that
 * share one column binding, maps cursor rows back to ItemRecord, and runs the count query. Both
 * statements list uid, txt, author, type and fav in the same order as bindColumns' indices 1 to 5.
 */
package app.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ItemDaoImpl implements ItemDao {
  public final RoomDatabase db;

  public final EntityInsertionAdapter<ItemRecord> insertionAdapter;

  /** Updates every column of the row with the record's uid. */
  public final EntityDeletionOrUpdateAdapter<ItemRecord> updateAdapter;

  public ItemDaoImpl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<ItemRecord>(db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds NULL when the uid is still the default 0, which leaves the value to
        // the table. INSERT OR ABORT fails the statement when the uid is already taken.
        return "INSERT OR ABORT INTO `data` (`uid`,`txt`,`author`,`type`,`fav`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ItemRecord record) {
        bindColumns(statement, record);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ItemRecord>(db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `data` SET `uid` = ?,`txt` = ?,`author` = ?,`type` = ?,`fav` = ? WHERE `uid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ItemRecord record) {
        bindColumns(statement, record);
        // Index 6 is the WHERE clause. It gets the same uid as the SET clause, so the row's key is
        // written back unchanged and only the other columns change.
        statement.bindLong(6, record.uid);
      }
    };
  }

  /**
   * text and author go through bindString, which rejects null. ItemRecord starts both as empty
   * strings.
   */
  static void bindColumns(SupportSQLiteStatement statement, ItemRecord record) {
    statement.bindLong(1, record.uid);
    statement.bindString(2, record.text);
    statement.bindString(3, record.author);
    statement.bindLong(4, record.type);
    // favorite is stored as 1 or 0. recordFromCursor reads any non-zero value back as true.
    statement.bindLong(5, record.favorite ? 1 : 0);
  }

  public ItemRecord recordFromCursor(Cursor cursor) {
    ItemRecord record = new ItemRecord();
    record.uid = cursor.getInt(cursor.getColumnIndexOrThrow("uid"));
    record.text = cursor.getString(cursor.getColumnIndexOrThrow("txt"));
    record.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
    record.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
    record.favorite = cursor.getInt(cursor.getColumnIndexOrThrow("fav")) != 0;
    return record;
  }

  @Override
  public int count() {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM data", 0);
    // Room refuses this blocking query while a suspending transaction is open on the current
    // thread.
    db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(db, query, false, null);
    try {
      // An empty cursor gives 0. The finally block closes the cursor and releases the pooled query
      // even when reading throws.
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    } finally {
      cursor.close();
      query.release();
    }
  }
}
