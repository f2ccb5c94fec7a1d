/*
 * Base activity that lays the window out edge to edge, inflates the subclass layout with its title
 * bar, and keeps a banner ad in the ad_layout container. loadBannerAd requests a banner and
 * schedules the next refresh through RefreshHandler, and onMessage requests again when that
 * refresh arrives. onPause drops pending refreshes. onResume requests a banner after more than 30
 * s away or after a banner event, then shows or fetches an app-open ad. onDestroy clears the
 * handler and destroys the current AdView.
 */
package app.ui.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.AppOpenAdListener
import app.ads.AppOpenAdManager
import app.animation.Utils
import app.util.AdPrefs
import app.util.RefreshHandler
import app.util.SystemUiHelper
import com.simple.idealist.henryw.wisdomread.MainActivity
import com.simple.idealist.henryw.wisdomread.MyApp
import com.simple.idealist.henryw.wisdomread.R
import com.simple.idealist.henryw.wisdomread.ui.FeedbackActivity
import androidx.appcompat.app.AppCompatActivity
import gms.AdListener
import gms.AdRequest
import gms.AdSize
import gms.AdView
import gms.LoadAdError

abstract class BaseAdActivity : AppCompatActivity(), RefreshHandler.Listener {
    private lateinit var mContext: Context
    /**
     * Set in onResume before super.onResume runs, and cleared in onPause.
     */
    @JvmField var isResumed = false
    lateinit var mH: RefreshHandler<BaseAdActivity>
    /**
     * Starts at 0, so on the first onResume the interval is the whole time since boot, for example
     * 120000 ms. That exceeds 30000, so a banner loads.
     */
    private var lastPauseTime: Long = 0
    // Set when the banner is clicked, fails to load or reports e(); a new banner is then requested on resume.
    private var adLoaded: Boolean = false
    protected var adContainer: LinearLayout? = null
    private lateinit var av: AdView

    fun getContext(): Context {
        return mContext
    }

    abstract fun getLayoutRes(): Int

    abstract fun getTitleRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getContext throws before onCreate has set this.
        mContext = this
        mH = RefreshHandler(this)
        // status bar
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val winParams = window.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        // Clears the translucent-status flag so the transparent status bar color set next takes
        // effect.
        winParams.flags = winParams.flags and bits.inv()
        window.attributes = winParams
        window.statusBarColor = Color.TRANSPARENT
        // The addFlagIfSet calls nest, so the innermost runs first and each result is the flag
        // value of the next. The final value replaces the visibility set at the start of onCreate.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = SystemUiHelper.addFlagIfSet(
            window,
            SystemUiHelper.addFlagIfSet(
                window,
                SystemUiHelper.addFlagIfSet(
                    window,
                    SystemUiHelper.addFlagIfSet(
                        window,
                        SystemUiHelper.addFlagIfSet(
                            window,
                            SystemUiHelper.addFlagIfSet(
                                window,
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            ), View.SYSTEM_UI_FLAG_FULLSCREEN
                        ),
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    ),
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                ),
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            ),
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        )

        setContentView(getLayoutRes())

        val tvTitle = this.findViewById<TextView>(R.id.tv_actionbar_title)
        val ivBack = this.findViewById<ImageView>(R.id.iv_actionbar_back)
        // The ?. calls skip the back and title wiring when the subclass layout has no such view.
        ivBack?.setOnClickListener { view: View? -> finish() }
        tvTitle?.setText(getTitleRes())
    }

    override fun onDestroy() {
        super.onDestroy()

        // mH is set in onCreate and av only after a banner request, so each is checked before use.
        if (this::mH.isInitialized) {
            mH.let {
                try {
                    it.removeMessages(50)
                    // Drops every pending message and callback, so no refresh reaches onMessage
                    // after this.
                    it.removeCallbacksAndMessages(null)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (this::av.isInitialized) {
            try {
                av.setOnClickListener(null)
                av.a()
                av.clearAnimation()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        lastPauseTime = SystemClock.elapsedRealtime()
        if (this::mH.isInitialized) {
            mH.let {
                try {
                    it.removeMessages(50)
                    it.removeCallbacksAndMessages(null)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onResume() {
        isResumed = true
        super.onResume()
        val intervalTime = SystemClock.elapsedRealtime() - lastPauseTime
        // A short pause with no banner event, for example 10 s away with adLoaded false, requests
        // nothing.
        if (intervalTime > 30000 || adLoaded) loadBannerAd()
        MyApp.appOpenAdManager?.let { appOpenAdManager ->
            if (!AppOpenAdManager.isShowingAd
                && appOpenAdManager.isAdAvailable()
                && AdPrefs.hasInstalledOver30Min(appOpenAdManager.context.applicationContext)) {
                Log.e("ad-AppOpenManager", "Will show ad.")
                val fullScreenCallback =
                    AppOpenAdListener(appOpenAdManager)
                // The !! throws if appOpenAd is null. The listener is passed to c before d
                // receives the current activity.
                appOpenAdManager.appOpenAd!!.c(fullScreenCallback)
                appOpenAdManager.appOpenAd!!.d(appOpenAdManager.currentActivity)
            } else {
                // Called whenever any of the three conditions fails, including while an app-open
                // ad is already showing.
                appOpenAdManager.fetchAd()
            }


        }
    }

    /**
     * Requests a new banner into the ad container when a network is available.
     */
    fun loadBannerAd() {
        // The container is looked up once and kept. A layout without ad_layout leaves it null, and
        // no banner is requested.
        if (adContainer == null) {
            adContainer = this.findViewById(R.id.ad_layout)
        }
        if(adContainer != null && Utils.isNetworkAvailable(this)) {
            // The refresh is scheduled before the request, so a failed load is retried on the next
            // message.
            if(this::mH.isInitialized) mH.scheduleRefresh()
            // A banner that was never shown is destroyed here; a shown one when the next replaces it.
            if (this::av.isInitialized && av.parent == null) av.a()
            av = AdView(this)
            av.also { adView ->
                adView.setAdSize(AdSize.h)
                // MainActivity and FeedbackActivity use one ad unit; every other subclass uses the
                // other.
                adView.setAdUnitId(if(this is MainActivity || this is FeedbackActivity) "ca-app-pub-0000000000000000/2222222222" else  "ca-app-pub-0000000000000000/1111111111")
                adView.setAdListener(
                    object : AdListener() {

                        override fun d() {
                            // Code to be executed when an ad finishes loading.
                            Log.e("ad-banner", "onAdLoaded: ")
                            adContainer?.apply {
                                try {
                                    // av is read when the callback runs, so if a newer load has
                                    // started, that newer view is the one attached. Clearing its
                                    // current parent detaches it, because addView throws for a
                                    // view that already has a parent.
                                    if (av.parent != null) {
                                        (av.parent as ViewGroup).removeAllViews()
                                    }
                                    // Other AdViews still in the container are destroyed before it
                                    // is emptied.
                                    for (i in 0 until childCount) (getChildAt(i) as? AdView)?.takeIf { it !== av }?.a()
                                    this.removeAllViews()
                                    this.addView(av)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                        override fun R() {
                            adLoaded = true
                        }
                        override fun b(p0: LoadAdError) {
                            // Code to be executed when an ad request fails.
                            adLoaded = true
                            Log.e("ad-banner", "onAdFailedToLoad: "+p0.a+","+p0.b)
                        }

                        override fun e() {
                            adLoaded = true
                        }
                    })
                adView.b(AdRequest(AdRequest.Builder()))
                // Cleared after each request, so a resume within 30 s loads again only if a later
                // banner event sets it.
                adLoaded = false
            }
        }
    }

    override fun onMessage(msg: Message) {
        loadBannerAd()
        // Scheduling here too keeps refreshes running when loadBannerAd requested nothing, for
        // example with no network.
        if(this::mH.isInitialized) mH.scheduleRefresh()
    }
}
