package app.data;

import android.content.Context;

import androidx.room.Room;

import com.simple.idealist.henryw.wisdomread.data.db.AppDatabase;

/** Opens the app's Room database once, from the application context, and hands out its DAO. */
public final class DatabaseManager {
  public static DatabaseManager instance;

  public final AppDatabase database;

  public DatabaseManager(Context context) {
    this.database = Room.databaseBuilder(context, AppDatabase.class, "wisdom_read.db").build();
  }

  public ItemDao getItemDao() {
    return database.dataDao();
  }
}
