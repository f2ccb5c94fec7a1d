/*
 * Room database base type with a static instance slot and an item DAO accessor.
 */
package com.simple.idealist.henryw.wisdomread.data.db;

import app.data.ItemDao;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public static AppDatabase instance;

    public abstract ItemDao dataDao();
}
