/*
 * Robolectric tests of the ads seen from MainActivity. A banner fills the ad layout on the first
 * resume and is swapped for a new one after another 31 s. No banner appears when both Wi-Fi and
 * mobile report disconnected. The app-open ad shows only once the stored install time is at least
 * half an hour back. setUp idles 31 000 ms before every test, so the first resume already lies
 * outside the 30 s window. The app-open test compares the shared MyApp.appOpenAdManager ad by
 * identity before and after each build to tell whether the held ad was used and replaced.
 */
package com.simple.idealist.henryw.wisdomread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.ads.AppOpenAdListener;
import app.util.AdPrefs;
import gms.AdView;
import gms.AppOpenAd;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  @Rule
  public final TestRule clean = TestSupport.clean();

  @Before
  public void setUp() {
    // A device has been up for a while: the first resume counts as more than 30 s away.
    TestSupport.idle(31_000);
  }


  @Test
  public void aBannerLoadsOnTheFirstResumeAndRefreshesEvery31Seconds() {
    // setup() runs create, start and resume, so the banner load tied to the first resume has
    // already happened when the layout is read.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewGroup adLayout = activity.findViewById(R.id.ad_layout);
    assertEquals(1, adLayout.getChildCount());
    AdView banner = (AdView) adLayout.getChildAt(0);
    // The banner must carry exactly this unit id; any other configured id fails here.
    assertEquals("ca-app-pub-0000000000000000/2222222222", banner.adUnitId);
    // The banner takes its own 50 dp; the category grid keeps the rest of the screen.
    float density = activity.getResources().getDisplayMetrics().density;
    // The ad layout height is 50 dp converted to pixels and rounded, e.g. density 2.0 gives 100 px
    // and density 1.5 gives 75 px.
    assertEquals(Math.round(50 * density), adLayout.getHeight());
    RecyclerView grid = activity.findViewById(R.id.recyclerView);
    // One grid child per title means every category cell is still laid out beside the banner.
    assertEquals(activity.getResources().getStringArray(R.array.titles).length, grid.getChildCount());

    // A further 31 s passes the refresh interval: the layout still holds exactly one child, but it
    // must be a different AdView instance.
    TestSupport.idle(31_000);
    assertEquals(1, adLayout.getChildCount());
    assertNotSame(banner, adLayout.getChildAt(0));
  }

  @Test
  public void noBannerWithoutANetwork() {
    ConnectivityManager connectivity = (ConnectivityManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // Both network types are set to disconnected, so neither can stand in as a connection.
    for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
      shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
          NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
    }
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Zero children means the banner was never added, not merely hidden.
    assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_layout)).getChildCount());
  }

  @Test
  public void theAppOpenAdShowsOnResumeOnlyOnceTheInstallIsHalfAnHourOld() {
    Context app = RuntimeEnvironment.getApplication();
    // Twenty-nine minutes back is under the half-hour threshold, so this resume must leave the
    // held ad alone.
    AdPrefs.putLong2(app, "install_time", System.currentTimeMillis() - 29 * 60_000L);
    // The ad held before any resume, kept so later checks can compare by identity.
    AppOpenAd loaded = MyApp.appOpenAdManager.appOpenAd;
    Robolectric.buildActivity(MainActivity.class).setup();
    // Same instance and no callback together show the ad was neither shown nor reloaded.
    assertSame(loaded, MyApp.appOpenAdManager.appOpenAd);
    assertEquals(null, loaded.callback);

    // Thirty-one minutes back crosses the threshold for the next resume.
    AdPrefs.putLong2(app, "install_time", System.currentTimeMillis() - 31 * 60_000L);
    Robolectric.buildActivity(MainActivity.class).setup();
    // Showing attaches an AppOpenAdListener as the ad's callback, and the manager then holds a
    // different ad, so a new one was fetched after the show.
    assertTrue(loaded.callback instanceof AppOpenAdListener);
    assertNotSame(loaded, MyApp.appOpenAdManager.appOpenAd);
  }
}
