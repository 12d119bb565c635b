/*
 * Robolectric test of the ad activity's touch guard and close button, as AllowTouchTime and
 * ButtonDelayClose from the config drive them. With both at 1, it checks that the guard is shown
 * and the close button absent at first, that both change within the wait but not at once, and that
 * the close button's size comes from adCloseSize.
 */
package com.torvono.bts.app

import android.os.Looper
import android.view.View
import com.facebook.ads.AudienceNetworkActivity
import com.torvono.bts.R
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.code.utils.CfgLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IAppActivityLifecycleCallBacksTest {
    private fun runUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        return true
    }

    @Test
    fun guardAndCloseButtonFollowTheConfig() {
        assertTrue(runUntil { CfgLoader.currentConfig != null })
        CfgLoader.currentConfig = CfgLoader.currentConfig!!.copy(AllowTouchTime = 1, ButtonDelayClose = 1)
        AdsTool.adCloseSize = 30 // the shown entry's size, in dp
        val screen = Robolectric.buildActivity(AudienceNetworkActivity::class.java).create()
        val start = System.currentTimeMillis()
        val ad = screen.start().get()
        val guard = ad.findViewById<View>(R.id.guide)
        assertEquals(View.VISIBLE, guard.visibility)
        assertNull(ad.findViewById(R.id.back))
        assertTrue(runUntil { ad.findViewById<View>(R.id.back) != null && guard.visibility == View.GONE })
        // At least 900 ms of wall time passed, so the change did not happen straight away.
        assertTrue(System.currentTimeMillis() - start >= 900)
        val close = ad.findViewById<View>(R.id.back)
        val density = ad.resources.displayMetrics.density
        // dp become px with rounding: at density 2.0, 30 dp gives (60 + 0.5).toInt() = 60 px and 2
        // dp gives 4 px.
        assertEquals((30 * density + 0.5f).toInt(), close.layoutParams.width)
        assertEquals((2 * density + 0.5f).toInt(), close.paddingLeft)
        // Reading adCloseSize back as 0 shows the size is used once and then cleared.
        assertEquals(0, AdsTool.adCloseSize)
        close.performClick()
        // The close button finishes the ad activity.
        assertTrue(ad.isFinishing)
    }
}
