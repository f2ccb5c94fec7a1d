package com.simple.idealist.henryw.wisdomread.data.db;

import dao.ItemDao;

import y0.h_2;

public abstract class AppDatabase extends h_2 {

    public static AppDatabase instance;

    /**
     * The generated subclass builds the DAO on first call and returns that same instance
     * afterwards.
     */
    public abstract ItemDao dataDao();
}
