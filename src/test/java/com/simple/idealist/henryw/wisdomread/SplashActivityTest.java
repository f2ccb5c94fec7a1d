/*
 * Checks the splash screen's first-run import. The first launch must open the main screen, store
 * one row per entry of the bundled gzip JSON array, and record a positive install time. A second
 * launch must add no rows and leave that time unchanged. The rule clears static database and
 * preference state around the test, so the first launch starts empty.
 */
package com.simple.idealist.henryw.wisdomread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.DatabaseManager;
import app.util.AdPrefs;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  @Rule
  public final TestRule clean = TestSupport.clean();

  @Test
  public void firstLaunchImportsTheQuotesOnceAndOpensMain() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    JSONArray bundled;
    // The asset is gzipped JSON, and its array length gives the expected row count.
    try (InputStream in = new GZIPInputStream(app.getAssets().open("dt.wd"))) {
      bundled = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
    }

    Intent next = TestSupport.runSplash();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(bundled.length(), TestSupport.offMain(() -> DatabaseManager.instance.getItemDao().count()).intValue());
    long installTime = AdPrefs.getLong(app, "install_time");
    assertTrue(installTime > 0);

    // Comparing against the first run's values shows the import and the install_time write each
    // happen only once.
    next = TestSupport.runSplash();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(bundled.length(), TestSupport.offMain(() -> DatabaseManager.instance.getItemDao().count()).intValue());
    assertEquals(installTime, AdPrefs.getLong(app, "install_time"));
  }
}
