/*
 * Shows the launch screen. It goes full screen, opens the shared database and launches a coroutine
 * that inserts item rows, then animates the icon, the text and two edge images. The icon and text
 * run in one AnimatorSet kept in introAnimSet, with SplashAnimListener attached. The edge images
 * run in a separate set that is not kept. cancelAnimation runs before introAnimSet is replaced and
 * again in onDestroy, and the first launch records the install time that DetailActivity reads.
 */
package com.simple.idealist.henryw.wisdomread.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.simple.idealist.henryw.wisdomread.R;

import androidx.appcompat.app.AppCompatActivity;

import kotlinx.coroutines.Dispatchers;

import app.data.DatabaseManager;
import app.data.ItemDao;

import app.util.AdPrefs;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import app.splash.InsertDbCoroutine;
import splash.SplashAnimListener;

public final class SplashActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public boolean animStarted;

    public ImageView ivTop;

    public ImageView ivBottom;

    public boolean resumed;

    public AnimatorSet introAnimSet;

    public ImageView ivIcon;

    public TextView introText;

    public LottieAnimationView lottieView;

    public TextView tvLoading;

    public final String pageName = "splash";

    @Override
    public void onCreate(Bundle bundle) {
        // Feature 1 is Window.FEATURE_NO_TITLE, and window features must be requested before
        // setContentView runs further down.
        requestWindowFeature(1);
        super.onCreate(bundle);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, passed as both value and mask so
        // only that bit changes.
        getWindow().setFlags(1024, 1024);
        try {
            // The cutout mode field exists only from API 28, so older devices keep the default
            // layout; any failure here is logged and the screen is still built.
            if (Build.VERSION.SDK_INT >= 28) {
                // lay out into the display cutout, with a translucent status bar
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setAttributes(attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_splash);
        this.ivIcon = (ImageView) findViewById(R.id.iv_icon);
        this.introText = (TextView) findViewById(R.id.tv_1);
        View findViewById = findViewById(R.id.iv_top_start);
        this.ivTop = (ImageView) findViewById;
        View bottomEndView = findViewById(R.id.iv_bottom_end);
        ImageView imageView = (ImageView) bottomEndView;
        this.ivBottom = imageView;
        Context applicationContext = getApplicationContext();
        DatabaseManager databaseManager = DatabaseManager.instance;
        // The singleton is built on first use from the application context, so it does not hold
        // this activity; later launches reuse the existing instance.
        if (databaseManager == null) {
            DatabaseManager.instance = new DatabaseManager(applicationContext.getApplicationContext());
        }
        DatabaseManager databaseManager2 = DatabaseManager.instance;
        ItemDao itemDao = databaseManager2.getItemDao();
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // Item rows are inserted by a coroutine on the main dispatcher, its queries on IO, while the
        // animation plays.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new InsertDbCoroutine(this, itemDao).invoke(continuation));
        // Timings come from 2300 ms: the icon takes 0.4 × 2300 = 920 ms and the text 0.5 × 2300 =
        // 1150 ms, played one after the other, so the text settles at 2070 ms. The edge images
        // take 2300 ms after a 100 ms delay and settle at 2400 ms.
        double animMills = 2300L;
        long iconTime = (long) (0.4 * animMills);
        double tvTimeValue = animMills * 0.5;
        try {
            long tvTime = (long) tvTimeValue;
            ImageView view = this.ivIcon;
            // The icon starts at 0.2 scale, then the animator takes it from 0.3 past 1.2 back to
            // 1.0, an overshoot.
            view.setScaleX(0.2f);
            ImageView introIcon = this.ivIcon;
            introIcon.setScaleY(0.2f);
            // These holders are shared by the icon and text animators, so both get the same fade
            // and overshoot.
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.3f, 1.2f, 1.0f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1.2f, 1.0f);
            PropertyValuesHolder slideUp = PropertyValuesHolder.ofFloat("translationY", 300.0f, 0.0f);
            PropertyValuesHolder fadeIn = PropertyValuesHolder.ofFloat("alpha", 0.2f, 1.0f);
            // The top image slides down from -300 px and the bottom image slides up from 300 px,
            // both ending at their laid-out position.
            PropertyValuesHolder slideDown = PropertyValuesHolder.ofFloat("translationY", -300.0f, 0.0f);
            ObjectAnimator iconAnim = ObjectAnimator.ofPropertyValuesHolder(this.ivIcon, fadeIn, scaleX, scaleY).setDuration(iconTime);
            ObjectAnimator tvAnim = ObjectAnimator.ofPropertyValuesHolder(this.introText, fadeIn, scaleX, scaleY).setDuration(tvTime);
            ObjectAnimator topAnim = ObjectAnimator.ofPropertyValuesHolder(this.ivTop, slideDown, fadeIn).setDuration(2300L);
            ObjectAnimator bottomAnim = ObjectAnimator.ofPropertyValuesHolder(this.ivBottom, slideUp, fadeIn).setDuration(2300L);
            // Cancels any earlier set that is still running before introAnimSet is replaced.
            cancelAnimation();
            this.introAnimSet = new AnimatorSet();
            // An AnimatorSet interpolator is applied to each child animator, so the icon and text
            // both decelerate.
            this.introAnimSet.setInterpolator(new DecelerateInterpolator());
            AnimatorSet edgeAnimSet = new AnimatorSet();
            edgeAnimSet.setStartDelay(100L);
            edgeAnimSet.playTogether(topAnim, bottomAnim);
            edgeAnimSet.start();
            // the icon comes in first, then the text
            this.introAnimSet.playSequentially(iconAnim, tvAnim);
            this.introAnimSet.addListener(new SplashAnimListener(this));
            this.introAnimSet.start();
        } catch (Exception e) {
            // If setup throws, the text is set to full opacity so it stays readable without the
            // animation.
            TextView textView = this.introText;
            textView.setAlpha(1.0f);
        }
        // remember the time of the first launch
        if (-1L == AdPrefs.getLong(this, "install_time")) {
            AdPrefs.putLong2(this, "install_time", System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAnimation();
        LottieAnimationView lottieAnimationView = this.lottieView;
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
    }

    /**
     * Returns false for every key without calling the superclass, so this activity adds no key
     * handling of its own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Lottie view is null-checked in each lifecycle callback, so pause and resume do
        // nothing while it is unset.
        LottieAnimationView lottieAnimationView = this.lottieView;
        if (lottieAnimationView != null) {
            lottieAnimationView.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LottieAnimationView lottieAnimationView = this.lottieView;
        if (lottieAnimationView != null) {
            lottieAnimationView.resumeAnimation();
        }
    }

    /**
     * Does nothing when introAnimSet is null or not started. Exceptions are logged, not thrown.
     */
    public final void cancelAnimation() {
        try {
            AnimatorSet animatorSet = this.introAnimSet;
            // isStarted is also true during a start delay, so a set that has not drawn its first
            // frame is cancelled too.
            if (animatorSet != null && animatorSet.isStarted()) {
                AnimatorSet runningSet = this.introAnimSet;
                runningSet.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
