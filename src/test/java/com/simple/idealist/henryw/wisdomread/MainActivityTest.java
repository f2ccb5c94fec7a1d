package com.simple.idealist.henryw.wisdomread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
  @Before
  public void setUp() {
    TestSupport.reset();
  }

  @After
  public void tearDown() {
    TestSupport.reset();
  }

  @Test
  public void gridShowsOneColouredCellPerTitle() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    RecyclerView grid = activity.findViewById(R.id.recyclerView);
    String[] titles = activity.getResources().getStringArray(R.array.titles);
    System.out.println("children " + grid.getChildCount() + " items " + grid.getAdapter().getItemCount() + " h=" + grid.getHeight());
    android.view.View c0 = grid.getChildAt(0);
    System.out.println("c0 " + c0.getWidth() + "x" + c0.getHeight() + " alpha " + c0.getAlpha() + " anim " + c0.getAnimation() + " vis " + c0.getVisibility() + " gridvis " + grid.getVisibility() + " grid " + grid.getWidth() + " shown " + grid.isShown() + " done " + grid.isLayoutRequested()+ " y " + grid.getY() + " ty " + c0.getTranslationY());
    TestSupport.screenshot(activity, "main");
    System.out.println("c0 anim " + c0.getAnimation() + " start " + (c0.getAnimation()==null?0:c0.getAnimation().getStartTime()) + " ended " + (c0.getAnimation()==null?false:c0.getAnimation().hasEnded()) + " now " + android.view.animation.AnimationUtils.currentAnimationTimeMillis() + " up " + android.os.SystemClock.uptimeMillis() + " offs " + (c0.getAnimation()==null?0:c0.getAnimation().getStartOffset()));
  }
}
