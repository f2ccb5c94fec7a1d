package com.simple.idealist.henryw.wisdomread;


import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would, under Robolectric (the host's part only): the activity that
 * the manifest names for MAIN/LAUNCHER, run until it opens the next screen, which is then shown.
 * Prints each screen and writes target/start-1.png, target/start-2.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
    Class<? extends Activity> first = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(first, launch).setup().get();
    TestSupport.idle(1200);
    System.out.println("showing " + activity.getClass().getName() + " -> " + TestSupport.screenshot(activity, "start-1"));
    Intent next = TestSupport.nextStarted(activity);
    Activity second = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
        .setup().get();
    TestSupport.idle(1000);
    System.out.println("showing " + second.getClass().getName() + " -> " + TestSupport.screenshot(second, "start-2"));
  }
}
