package com.simple.idealist.henryw.wisdomread;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.simple.idealist.henryw.wisdomread.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.data.DatabaseManager;
import app.util.AdPrefs;
import app.util.DetailPrefs;

/** What the tests share: a clean start, waiting for the app's background work, screenshots. */
public final class TestSupport {
  /** Drops what static fields keep from an earlier test's application. */
  public static void reset() {
    if (DatabaseManager.instance != null) {
      DatabaseManager.instance.database.close();
      DatabaseManager.instance = null;
    }
    AdPrefs.prefsRef = null;
    DetailPrefs.prefsRef = null;
    MyApp.locale = null;
  }

  /** A rule that resets before and after each test. */
  public static TestRule clean() {
    return new ExternalResource() {
      @Override
      protected void before() {
        reset();
      }

      @Override
      protected void after() {
        reset();
      }
    };
  }

  /** Runs the main looper, letting worker threads go on, until the condition holds (at most 10 s). */
  public static void waitUntil(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 1000 && !condition.call(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue("timed out", condition.call());
  }

  /** Advances the main looper's clock, running what falls due. */
  public static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Lets the activity run until it starts another one, and gives that intent. */
  public static Intent nextStarted(Activity activity) throws Exception {
    waitUntil(() -> {
      idle(100);
      return shadowOf(activity).peekNextStartedActivity() != null;
    });
    return shadowOf(activity).getNextStartedActivity();
  }

  /** Runs the call on a worker thread, as Room wants for its queries, and gives its result. */
  public static <T> T offMain(Callable<T> call) throws Exception {
    java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();
    try {
      return worker.submit(call).get();
    } finally {
      worker.shutdown();
    }
  }

  /** Runs a query of the app's database off the main thread and gives the first column of each row. */
  public static java.util.List<String> query(String sql, Object... args) throws Exception {
    return offMain(() -> {
      java.util.List<String> rows = new java.util.ArrayList<>();
      try (android.database.Cursor cursor = DatabaseManager.instance.database.query(sql, args)) {
        while (cursor.moveToNext()) {
          rows.add(cursor.getString(0));
        }
      }
      return rows;
    });
  }

  /** Starts the launcher screen and returns the intent of the screen it opens next. */
  public static Intent runSplash() throws Exception {
    ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
    Intent next = nextStarted(splash.get());
    splash.pause().stop().destroy();
    return next;
  }

  /** Draws the activity's window into target/NAME.png, once its animations have run. */
  public static File screenshot(Activity activity, String name) throws Exception {
    Bitmap bitmap = settle(activity);
    File png = new File("target/" + name + ".png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return png;
  }

  /** Draws the window a few times, a second apart, so that view animations and drawer slides end. */
  public static Bitmap settle(Activity activity) throws Exception {
    View decor = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    // View animations run on the window's drawing time, which only a real frame sets: set it here.
    java.lang.reflect.Field attachInfo = View.class.getDeclaredField("mAttachInfo");
    attachInfo.setAccessible(true);
    Object info = attachInfo.get(decor);
    java.lang.reflect.Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
    drawingTime.setAccessible(true);
    for (int i = 0; i < 2; i++) {
      drawingTime.setLong(info, android.os.SystemClock.uptimeMillis());
      decor.draw(new Canvas(bitmap));
      idle(1000);
    }
    drawingTime.setLong(info, android.os.SystemClock.uptimeMillis());
    decor.draw(new Canvas(bitmap));
    return bitmap;
  }
}
