/*
 * Runs the main screen: a navigation drawer around a HomeFragment, opened from the toolbar's
 * navigation icon through NavigationClickListener. The drawer holds a background switch, a rate
 * button and four entries: feedback, favorites, share and privacy. Each entry first closes the
 * drawer. Feedback and favorites then post their navigator on mH 250 ms later, while share and
 * privacy start their intents at once. The back key closes an open start drawer before any default
 * back handling.
 */
package com.simple.idealist.henryw.wisdomread

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.dialog.RateDialog
import app.home.HomeFragment
import app.ui.base.BackgroundSwitchListener
import app.ui.base.BaseAdActivity
import app.ui.base.FavoritesNavigator
import app.ui.base.FeedbackNavigator
import app.ui.base.NavigationClickListener
import app.util.DetailPrefs
import app.util.ThrottledClickListener
import com.simple.idealist.henryw.wisdomread.widget.SwitchButton

class MainActivity : BaseAdActivity() {
    /**
     * Set in onCreate; closeDrawer and onKeyDown reach it through safe calls, so they do nothing
     * while it is null.
     */
    private var drawerLayout: DrawerLayout? = null

    override fun getLayoutRes(): Int = R.layout.activity_main

    override fun getTitleRes(): Int = R.string.category
    companion object {

        const val DEFAULT_FLAGS =
            0
        /**
         * Takes the activity as a parameter so the anonymous listeners can call it, and closes
         * every open drawer, not only the start one.
         */
        private fun closeDrawer(activity:MainActivity) {
            activity.drawerLayout?.closeDrawers()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drawerLayout = findViewById(R.id.drawer_layout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_nav)
        toolbar.setNavigationOnClickListener(NavigationClickListener(this@MainActivity))

        // A recreated activity gets its home fragment back from the saved state.
        if (savedInstanceState == null) {
            // The fragment commit is asynchronous, so the fragment is attached after onCreate
            // returns.
            val mainFragment: Fragment? = HomeFragment()
            supportFragmentManager.beginTransaction().add(R.id.framelayout, mainFragment!!, null).commit()
        }

        findViewById<TextView>(R.id.tv_version).text = "Version: 1.0.9"

        (findViewById<View>(R.id.switchcompat) as SwitchButton).let {
            // Only a stored value of exactly 1 shows the switch as checked; any other value leaves
            // it unchecked.
            val bgPref = DetailPrefs.getOrPutInt(this,"detail_bg_zg",null)
            // The state is restored before the listener is attached, so restoring it does not fire
            // BackgroundSwitchListener.
            it.setChecked(bgPref==1)
            it.setOnCheckedChangeListener(BackgroundSwitchListener(this))
        }

        findViewById<ImageView>(R.id.iv_rate).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                // Haptic feedback sits in its own try, so an exception there is only logged and
                // the dialog still shows.
                try {

                    //触觉反馈
                    v?.performHapticFeedback(
                        HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                } catch (e: Exception) { e.printStackTrace() }
                RateDialog(this@MainActivity).show()
            }
        })

        findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                closeDrawer(this@MainActivity)
                // Posting with a 250 ms delay runs the navigator after the drawer has started
                // closing, not inside the click itself.
                mH.postDelayed(FeedbackNavigator(this@MainActivity), 250)
            }
        })

        findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                closeDrawer(this@MainActivity)
                mH.postDelayed(FavoritesNavigator(this@MainActivity),250)
            }
        })

        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                closeDrawer(this@MainActivity)
                try {
                    // Plain-text share of the download message and store link, shown in a chooser
                    // titled with the app name; any exception from starting it is logged.
                    val intent = Intent(Intent.ACTION_SEND)
                    val intentStr= getString(R.string.download_free)+"\n"+"https://play.google.com/store/apps/details?id=com.example.readerapp"
                    intent.type = "text/plain"
                    val appTitle = getString(R.string.app_name)
                    intent.putExtra(Intent.EXTRA_TEXT, intentStr)
                    val sendIntent = Intent.createChooser(intent, appTitle)
                    startActivity(sendIntent)
                } catch (e: Exception) { e.printStackTrace() }
            }
        })

        findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                closeDrawer(this@MainActivity)
                try {
                    val url = "https://sites.example/view/privacy-policy"
                    // If no app can open the link, startActivity throws; the catch logs it and the
                    // screen stays as it is.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    startActivity(Intent.createChooser(intent, "browser"))
                } catch (e: Exception) { e.printStackTrace() }
            }
        })

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back only closes the start drawer when it is open and consumes the key; otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
            drawerLayout?.closeDrawer(GravityCompat.START)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Adds nothing beyond the base class's teardown.
        super.onDestroy()
    }

}
