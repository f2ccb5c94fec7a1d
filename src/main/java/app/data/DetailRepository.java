package app.data;

import android.content.Context;

/** Gives a screen its context and the shared DAO. */
public final class DetailRepository {
  public final Context context;

  public final ItemDao dao;

  public DetailRepository(Context context) {
    this.context = context;
    if (DatabaseManager.instance == null) {
      DatabaseManager.instance = new DatabaseManager(context.getApplicationContext());
    }
    this.dao = DatabaseManager.instance.getItemDao();
  }
}
