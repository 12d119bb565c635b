/*
 * Robolectric tests of how the main screen reacts to each VPN state and how the settings screen's
 * rate dialog reacts to a star rating. Each test builds a real activity, drives it through its
 * model or through clicks, and reads the screens it started from Robolectric's recorded intents.
 */
package listeners

import android.content.Intent
import app.dialog.RateDialog
import com.eldeza.vpncore.base.VPN.VPNState
import com.torvono.bts.code.bean.ItemBean
import com.torvono.bts.code.utils.ListUtil
import com.torvono.bts.ui.FailedActivity
import com.torvono.bts.ui.MainActivity
import com.torvono.bts.ui.SettingActivity
import databinding.DialogRateBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ListenersTest {
    /**
     * Runs once before the class's tests; a base URL that is already set, for example by the
     * build, is left as it is.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun offline() {
            // Nothing listens here, so the app's background calls fail at once.
            if (System.getProperty("api.base.url") == null) System.setProperty("api.base.url", "http://127.0.0.1:9/")
        }
    }

    @Test
    fun eachStateShowsItsTextAndOnlyAFailOpensTheFailedScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val shadow = shadowOf(activity)
        // Its nameSort is what the connecting state is expected to show in the change row.
        ListUtil.currentItem.value = ItemBean(name = "jp-1", country = "jp", nameSort = "Japan Tokyo")
        try {
            // Reads the text right after the assignment, so the screen must update before the
            // assignment returns.
            fun show(state: VPNState): String {
                activity.model.vpnState.value = state
                return activity.binding().stateTv.text.toString()
            }
            // Connecting shows the best server's name.
            assertEquals("Connecting", show(VPNState.CONNECTING))
            assertEquals("Japan Tokyo", activity.binding().change.name.text.toString())
            // Drops intents recorded earlier, such as during setup, so the checks below see only
            // what these states start.
            shadow.clearNextStartedActivities()
            assertEquals("Disconnect", show(VPNState.DISCONNECTING))
            assertEquals("Disconnect", show(VPNState.NOT_CONNECTED))
            assertNull(shadow.nextStartedActivity)
            assertEquals("Disconnect", show(VPNState.CONNECT_FAIL))
            assertEquals(FailedActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
            // In the background a failure only changes the text.
            show(VPNState.CONNECTING)
            // CONNECTING was set just before, so the failure below is a change from the previous
            // state.
            controller.pause()
            assertEquals("Disconnect", show(VPNState.CONNECT_FAIL))
            assertNull(shadow.nextStartedActivity)
            controller.resume()
            assertEquals("Connected", show(VPNState.CONNECTED))
        } finally {
            // currentItem is shared static state, so it is cleared even when an assertion fails.
            ListUtil.currentItem.value = null
        }
    }

    @Test
    fun rateAboveThreeOpensTheStoreAndThreeOrLessWritesMail() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Three stars is the boundary: three goes to mail, and four or more goes to the store.
        for ((stars, action) in listOf(4f to Intent.ACTION_VIEW, 3f to Intent.ACTION_SENDTO)) {
            activity.binding().rate.performClick()
            // Each round reopens the dialog, so the latest dialog is the one that this round's
            // click showed.
            val dialog = ShadowDialog.getLatestDialog() as RateDialog
            val binding = dialog.binding as DialogRateBinding
            binding.rating.rating = stars
            binding.submit.performClick()
            val intent = shadowOf(activity.application).nextStartedActivity
            assertEquals(action, intent.action)
            assertEquals(if (stars > 3) "https://play.google.com/store/apps/details?id=" + activity.packageName
                else "mailto:test@test.com", intent.dataString)
            assertFalse(dialog.isShowing)
        }
    }
}
