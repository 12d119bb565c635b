/*
 * Robolectric tests of the ad flow: the splash screen's start ad, the native ad slot and its daily
 * click limit, and how AdsTool.findAdHolder picks among cached holders. Each test begins from the
 * config the app's start loaded, restored in bundledConfig, with fresh requests, privacy set to
 * false and no state listener. runUntil pumps the main looper against the wall clock because loads
 * and countdowns are timed.
 */
package com.torvono.bts.ads

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import cache.AdHolder
import com.facebook.ads.AudienceNetworkActivity
import com.google.android.gms.ads.nativead.NativeAdView
import com.torvono.bts.R
import com.torvono.bts.ads.request.AdsRequest
import com.torvono.bts.code.bean.CfgInfoBean
import com.torvono.bts.code.utils.CfgLoader
import com.torvono.bts.code.utils.PrefStore
import com.torvono.bts.ui.AnimActivity
import com.torvono.bts.ui.FailedActivity
import com.torvono.bts.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsToolTest {
    companion object {
        // The config the app's start applied, before any test changed it.
        var bundled: CfgInfoBean? = null
    }

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    // Runs the main looper, its clock moving with real time, until done holds (at most 8 s).
    private fun runUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 8000
        // done is checked before the deadline, so a condition met on the final pass is not lost.
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        return true
    }

    private fun nextStarted() = app.nextStartedActivity?.component?.className

    @Before
    fun bundledConfig() {
        // The app's start applies the bundled config once; every test gets fresh requests from it.
        assertTrue(runUntil { CfgLoader.currentConfig != null })
        // Kept from the first test onward, so a copy an earlier test left in currentConfig is
        // replaced by the original.
        bundled = bundled ?: CfgLoader.currentConfig
        CfgLoader.currentConfig = bundled
        AdsTool.requests.clear()
        CfgLoader.applyConfig(bundled!!)
        PrefStore["privacy"] = false
        AdsTool.stateListener = null
    }

    @Test
    fun splashShowsStartAdAndClosingItOpensMain() {
        val splash = Robolectric.buildActivity(AnimActivity::class.java).setup().get()
        // The start ad shows as an activity, taken here as the first one started.
        assertTrue(runUntil { app.peekNextStartedActivity() != null })
        val shown = app.nextStartedActivity
        assertEquals(AudienceNetworkActivity::class.java.name, shown.component?.className)
        // Built from the intent the splash started, so the ad activity gets that intent's extras.
        val ad = Robolectric.buildActivity(AudienceNetworkActivity::class.java, shown).setup()
        // The splash stays while the ad is up; only after the ad activity is finished and
        // destroyed does Main start and the splash finish.
        assertFalse(splash.isFinishing)
        ad.get().finish()
        ad.pause().stop().destroy()
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashWithoutAdOpensMainAtOnce() {
        // With no requests and STime at 1 there is nothing to show, so the countdown ends straight
        // into Main.
        AdsTool.requests.clear()
        CfgLoader.currentConfig = CfgLoader.currentConfig!!.copy(STime = 1)
        val splash = Robolectric.buildActivity(AnimActivity::class.java).setup().get()
        assertTrue(runUntil { app.peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertTrue(splash.isFinishing)
        // An ad that loads after the countdown has moved on opens nothing more.
        splash.onStateChanged(true)
        val end = System.currentTimeMillis() + 3000
        // Waits 3 s of real time with the looper running, then expects no further activity.
        runUntil { System.currentTimeMillis() > end }
        assertNull(nextStarted())
    }

    @Test
    fun nativeAdFillsSlotUntilTodaysClickLimit() {
        // A daily limit of one native ad click.
        CfgLoader.currentConfig = CfgLoader.currentConfig!!.copy(NativeAdsAllClick = 1)
        val screen = Robolectric.buildActivity(FailedActivity::class.java).setup()
        val slot = screen.get().findViewById<FrameLayout>(R.id.adview)
        // The first start finds nothing and loads the "inner" native ad.
        assertTrue(runUntil { AdsTool.requests["inner"]?.cachedResponse != null })
        // One click stamped today reaches the limit, so the restart leaves the slot empty.
        PrefStore["onAdClicked"] = 1
        PrefStore["onAdClickedTime"] = System.currentTimeMillis()
        screen.stop().start()
        assertEquals(0, slot.childCount)
        // Yesterday's clicks do not count.
        PrefStore["onAdClickedTime"] = System.currentTimeMillis() - 24 * 3600 * 1000L
        // With the stored click a day old, the restart fills the slot with a NativeAdView.
        screen.stop().start()
        val ad = slot.getChildAt(0) as NativeAdView
        ad.callToActionView.performClick()
        // The old count is dropped, so the click stores 1, not 2, and reaches the limit of 1
        // again.
        assertEquals(1, PrefStore["onAdClicked", 0])
        assertTrue(AdsTool.isNativeClickLimitReached())
    }

    private fun holder(key: String, weight: Int, age: Long = 0, spent: Boolean = false) {
        // Each holder gets its own request keyed by its placement.
        AdsTool.requests[key] = AdsRequest().apply {
            this.key = key
            cachedResponse = AdHolder().also {
                it.placement = key
                it.weight = weight
                // spent gives timestamp 0; otherwise the timestamp is now minus age, so age
                // MAX_AGE + 1000 makes a holder 1000 ms older than MAX_AGE.
                it.timestamp = if (spent) 0L else System.currentTimeMillis() - age
            }
        }
    }

    @Test
    fun findAdHolderTakesHeaviestThenOwnPlacement() {
        // Only the five holders set up below exist.
        AdsTool.requests.clear()
        holder("start", 5)
        holder("finish", 5)
        holder("onBackPressed", 8, age = AdHolder.MAX_AGE + 1000)
        holder("home", 9, spent = true)
        holder("inner", 3)
        val atv = Robolectric.buildActivity(Activity::class.java).get()
        // start and finish tie at weight 5, and each placement gets its own holder.
        assertEquals("finish", AdsTool.findAdHolder("finish", atv, true)?.placement)
        assertEquals("start", AdsTool.findAdHolder("start", atv, true)?.placement)
        // The weight-8 holder is older than MAX_AGE, so a weight-5 one is returned instead.
        assertEquals(5, AdsTool.findAdHolder("onBackPressed", atv, true)?.weight)
        // The weight-9 holder is spent, and home gets nothing.
        assertNull(AdsTool.findAdHolder("home", atv, true))
        assertEquals("inner", AdsTool.findAdHolder("inner", atv, false)?.placement)
        assertNull(AdsTool.findAdHolder("home", atv, false))
        // A placement with no request gets null.
        assertNull(AdsTool.findAdHolder("other", atv, true))
    }
}
