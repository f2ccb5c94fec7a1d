package com.simple.idealist.henryw.wisdomread;

import android.app.Application;

import java.util.Locale;

import app.ads.AppOpenAdManager;

public class MyApp extends Application {
  /** Overrides the system locale when set; null follows the system. */
  public static Locale locale;

  public static AppOpenAdManager appOpenAdManager;

  @Override
  public void onCreate() {
    super.onCreate();
    appOpenAdManager = new AppOpenAdManager(this);
  }
}
