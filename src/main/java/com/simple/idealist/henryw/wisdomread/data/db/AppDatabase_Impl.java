/*
 * Implements the Room database for a single `data` table. createOpenHelper builds an SQLite open
 * helper whose callback creates, drops, opens and validates that table. createInvalidationTracker
 * registers `data` as the only observed table. clearAllTables empties it through the open helper.
 * dataDao hands out one lazily built ItemDaoImpl that is shared by all callers.
 */
package com.simple.idealist.henryw.wisdomread.data.db;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.ItemDao;
import app.data.ItemDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {

  /**
   * Volatile so that the unlocked first read in dataDao sees a fully constructed DAO written by
   * another thread.
   */
  public volatile ItemDao _dataDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1. The identity hash written into room_master_table at creation is also
    // passed after this delegate as the expected hash, so a database this code creates is
    // recognised as matching its schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and uid is the autoincrement key; onValidateSchema must list
        // the same columns, types, nullability and key position, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `txt` TEXT NOT NULL, `author` TEXT NOT NULL, `type` INTEGER NOT NULL, `fav` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 combined with INSERT OR REPLACE keeps exactly one hash row, however
        // often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c810f912998926b9d8baf0d7a03338d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only `data` is dropped here; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `data`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // The callbacks are only null-checked here, so a null entry in the list throws
            // NullPointerException.
            Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is initialised and before the
        // callbacks run, so both can already use the open database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers after a migration; this schema declares no FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the existing `data` table with the expected schema.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsData = new HashMap<String, TableInfo.Column>(5);
        // Arguments are name, type, notNull, primary-key position, default value and origin. uid
        // is the only column at key position 1; the others use 0 and are not part of the key.
        _columnsData.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsData.put("txt", new TableInfo.Column("txt", "TEXT", true, 0, null, 1));
        _columnsData.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, 1));
        _columnsData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsData.put("fav", new TableInfo.Column("fav", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoData = new TableInfo("data", _columnsData, _foreignKeysData, _indicesData);
        final TableInfo _existingData = TableInfo.read(_db, "data");
        // TableInfo equality covers columns, foreign keys and indices. A difference yields a
        // failed result whose message shows the expected and found layouts, and the open is
        // rejected.
        if (! _infoData.equals(_existingData)) {
          return new RoomOpenHelper.ValidationResult(false, "data(com.simple.idealist.henryw.wisdomread.data.DataEntity).\n"
                  + " Expected:\n" + _infoData + "\n"
                  + " Found:\n" + _existingData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6c810f912998926b9d8baf0d7a03338d", "beb251eec3cb29d83dd51fe4cca7e551");
    final Context _context = config.context;
    final String _name = config.name;
    // A null context fails here, after the callback is built but before any helper exists.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    // The configured factory picks the helper implementation. The callback above runs only when a
    // database is actually obtained from the helper.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // `data` is the only tracked table; there are no shadow tables and no views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "data");
  }

  @Override
  public void clearAllTables() {
    // DELETE removes the rows but keeps the table. SQLite's AUTOINCREMENT counter is not reset, so
    // new uids continue after the highest one ever issued.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `data`");
  }

  @Override
  public ItemDao dataDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the re-check
    // inside the lock stops two threads from each building one.
    if (_dataDao != null) {
      return _dataDao;
    } else {
      synchronized(this) {
        if(_dataDao == null) {
          _dataDao = new ItemDaoImpl(this);
        }
        return _dataDao;
      }
    }
  }
}
