package com.simple.idealist.henryw.wisdomread.data.db;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import dao.ItemDao;
import dao.ItemDaoImpl;

import y0.f_2;
import y0.i_2;

public final class AppDatabase_Impl extends AppDatabase {

  public volatile ItemDao _dataDao;

  @Override
  public b1.c_2 f(y0.a_2 config) {
    // Version 1 schema. The first hash passed after this callback must stay identical to the one
    // inserted into room_master_table below, or the stored identity will not match.
    final i_2 _openCallback = new i_2(config, new i_2.a_2(1) {
      @Override
      public void a(b1.b_2 _db) {
        ((c1.a_2) _db).i.execSQL("CREATE TABLE IF NOT EXISTS `data` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `txt` TEXT NOT NULL, `author` TEXT NOT NULL, `type` INTEGER NOT NULL, `fav` INTEGER NOT NULL)");
        ((c1.a_2) _db).i.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((c1.a_2) _db).i.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c810f912998926b9d8baf0d7a03338d')");
      }

      @Override
      public void b(b1.b_2 _db) {
        ((c1.a_2) _db).i.execSQL("DROP TABLE IF EXISTS `data`");
        if (AppDatabase_Impl.this.g != null) {
          int _size = AppDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            Objects.requireNonNull(AppDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void c(b1.b_2 _db) {
        if (AppDatabase_Impl.this.g != null) {
          int _size = AppDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            Objects.requireNonNull(AppDatabase_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void d(b1.b_2 _db) {
        // Order matters: the field is set first, then i(_db) runs, then each entry of g receives
        // the same database.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.i(_db);
        if (AppDatabase_Impl.this.g != null) {
          int _size = AppDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(b1.b_2 _db) {
      }

      @Override
      public void f(b1.b_2 _db) {
        a1.b_2.a(_db);
      }

      // Compares the existing `data` table with the expected schema.
      @Override
      public i_2.b_2 g(b1.b_2 _db) {
        // Mirrors the CREATE TABLE above: five NOT NULL columns, with uid as primary key position
        // 1 and the rest 0. No foreign keys or indices are expected.
        final HashMap<String, a1.c_2.a_2> _columnsData = new HashMap<String, a1.c_2.a_2>(5);
        _columnsData.put("uid", new a1.c_2.a_2("uid", "INTEGER", true, 1, null, 1));
        _columnsData.put("txt", new a1.c_2.a_2("txt", "TEXT", true, 0, null, 1));
        _columnsData.put("author", new a1.c_2.a_2("author", "TEXT", true, 0, null, 1));
        _columnsData.put("type", new a1.c_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsData.put("fav", new a1.c_2.a_2("fav", "INTEGER", true, 0, null, 1));
        final HashSet<a1.c_2.b_2> _foreignKeysData = new HashSet<a1.c_2.b_2>(0);
        final HashSet<a1.c_2.d_2> _indicesData = new HashSet<a1.c_2.d_2>(0);
        final a1.c_2 _infoData = new a1.c_2("data", _columnsData, _foreignKeysData, _indicesData);
        final a1.c_2 _existingData = a1.c_2.a(_db, "data");
        // Any difference in columns, keys or indices fails validation, and the message shows both
        // the expected and the found schema.
        if (! _infoData.equals(_existingData)) {
          return new i_2.b_2(false, "data(com.simple.idealist.henryw.wisdomread.data.DataEntity).\n"
                  + " Expected:\n" + _infoData + "\n"
                  + " Found:\n" + _existingData);
        }
        return new i_2.b_2(true, null);
      }
    }, "6c810f912998926b9d8baf0d7a03338d", "beb251eec3cb29d83dd51fe4cca7e551");
    final Context _context = config.b;
    final String _name = config.c;
    // A null context is rejected before the helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final b1.c_2.b_2 _sqliteConfig = new b1.c_2.b_2(_context, _name, _openCallback, false);
    final b1.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public f_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // "data" is the only table tracked. There are no shadow tables or views.
    return new f_2(this, _shadowTablesMap, _viewTables, "data");
  }

  @Override
  public ItemDao dataDao() {
    // Double-checked locking on the volatile field creates at most one ItemDaoImpl per database
    // instance.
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
