/*
 * Drives the app's screens under Robolectric with no API server: the base URL points at a closed
 * loopback port and ListUtil.listBean is set by hand. Each test opens activities through the setup
 * lifecycle, idles the main looper so posted work runs, and reads views through binding(). Started
 * intents and dialogs are read through Robolectric shadows. VpnStateHolder, RetrofitUtil.country,
 * ListUtil and LottieTask.EXECUTOR are global, so tearDown resets them after every test.
 */
package com.torvono.bts.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.dialog.ExitDialog
import app.dialog.RateDialog
import com.airbnb.lottie.LottieTask
import com.eldeza.vpncore.base.VPN.VPNState
import com.torvono.bts.R
import com.torvono.bts.code.bean.ItemBean
import com.torvono.bts.code.bean.ListBean
import com.torvono.bts.code.network.RetrofitUtil
import com.torvono.bts.code.utils.ListUtil
import com.torvono.bts.code.utils.PrefStore
import databinding.DialogExitBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vpnstate.VpnStateHolder

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    companion object {
        /**
         * Only set when absent, so a base URL given to the JVM takes precedence.
         */
        @JvmStatic
        @BeforeClass
        fun offline() {
            // Nothing listens here, so the app's background calls fail at once.
            if (System.getProperty("api.base.url") == null) System.setProperty("api.base.url", "http://127.0.0.1:9/")
        }
    }

    /**
     * Two fixed servers, so list screens show a known number of rows without loading.
     */
    private val tokyo = ItemBean(name = "Tokyo 1", ip = "127.0.0.5", country = "JP", nameSort = "JP Tokyo", speed = 40)
    private val paris = ItemBean(name = "Paris 1", ip = "127.0.0.6", country = "FR", nameSort = "FR Paris", speed = 90)

    /**
     * Saved so that tearDown can restore Lottie's real executor.
     */
    private val lottieExecutor = LottieTask.EXECUTOR

    @Before
    fun setUp() {
        // Lottie parses on the calling thread, so the animation is ready once the looper idles.
        LottieTask.EXECUTOR = java.util.concurrent.Executor { it.run() }
        ListUtil.listBean = ListBean(jsonArray1 = listOf(tokyo, paris))
    }

    /**
     * Resets every global the tests touch, then idles so that work posted by those resets runs
     * before the next test.
     */
    @After
    fun tearDown() {
        VpnStateHolder.setState(VPNState.NOT_CONNECTED)
        RetrofitUtil.country = ""
        ListUtil.listBean = null
        ListUtil.currentItem.value = null
        ListUtil.checkedItem.value = null
        LottieTask.EXECUTOR = lottieExecutor
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the activity through create, start and resume, then drains the main looper.
     */
    private fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get().also { idle() }

    /**
     * Each call consumes the next started intent, so repeated calls step through them in order.
     */
    private fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun privacyIsAskedUntilAccepted() {
        // A stored true means privacy has not been accepted yet.
        PrefStore.put("privacy", true)
        val splash = open(AnimActivity::class.java)
        assertEquals(PrivacyActivity::class.java.name, started(splash)?.component?.className)
        assertTrue(splash.isFinishing)

        val privacy = open(PrivacyActivity::class.java)
        privacy.binding().button.performClick()
        // The default is true, so reading false proves the accept tap wrote the flag.
        assertEquals(false, PrefStore.get("privacy", true))
        assertEquals(AnimActivity::class.java.name, started(privacy)?.component?.className)

        // Once accepted, the splash stays and goes on with its own flow.
        val splash2 = Robolectric.buildActivity(AnimActivity::class.java).setup()
        assertNull(started(splash2.get()))
        assertFalse(splash2.get().isFinishing)
        splash2.destroy()
    }

    @Test
    fun mainShowsTheVpnState() {
        // The controller is kept to drive the lifecycle at the end.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get().also { idle() }
        VpnStateHolder.setState(VPNState.CONNECTING)
        idle()
        assertEquals("Connecting", main.binding().stateTv.text.toString())
        // The end frame is set from the loaded animation; the direct executor from setUp makes it
        // available after idling.
        assertEquals(105.99f, main.binding().action.maxFrame, 0.01f)
        // Server change and the other control are disabled while connecting.
        assertFalse(main.binding().change.rootView.isEnabled)
        assertFalse(main.binding().spring.root.isEnabled)

        VpnStateHolder.setState(VPNState.NOT_CONNECTED)
        idle()
        assertEquals("Disconnect", main.binding().stateTv.text.toString())
        assertTrue(main.binding().change.rootView.isEnabled)
        assertTrue(main.binding().spring.root.isEnabled)

        // A closed main screen's model no longer hears the VPN.
        screen.pause().stop().destroy()
        VpnStateHolder.setState(VPNState.CONNECTING)
        idle()
        // The model stays at the last state it heard before the screen was destroyed.
        assertEquals(VPNState.NOT_CONNECTED, main.model.vpnState.value)
    }

    @Test
    fun connectingFromChinaShowsTheExitDialog() {
        // Set before opening, since the country is checked on the tap.
        RetrofitUtil.country = "cn"
        val main = open(MainActivity::class.java)
        main.binding().action.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ExitDialog && dialog.isShowing)
        assertEquals(main.getString(R.string.exit_text), ((dialog as ExitDialog).binding as DialogExitBinding).txt.text.toString())
        // The dialog replaces the connect attempt, so the state never moves.
        assertEquals(VPNState.NOT_CONNECTED, VpnStateHolder.state)
    }

    @Test
    fun serverListClosesOnAPickButNotOnOpening() {
        // A pick made earlier is still held, and is replayed to the new screen.
        ListUtil.checkedItem.value = paris
        val list = open(ListActivity::class.java)
        // The replayed pick does not close the list; only a fresh one does.
        assertFalse(list.isFinishing)
        assertEquals(2, list.adapter.itemCount)

        // Position 0 holds Tokyo.
        list.binding().list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("JP Tokyo", ListUtil.checkedItem.value?.nameSort)
        assertTrue(list.isFinishing)
    }

    @Test
    fun refreshingTheListShowsTheLoadedServers() {
        val list = open(ListActivity::class.java)
        // The third entry reuses Tokyo's server with a new nameSort, so a refresh should produce a
        // third row.
        ListUtil.listBean = ListBean(jsonArray1 = listOf(tokyo, paris, tokyo.copy(nameSort = "JP Osaka")))
        // The refresh completes off the main thread, so the loop polls for up to 5 s, idling the
        // looper each time to deliver the result.
        list.checkNetworkAndRefresh()
        val end = System.currentTimeMillis() + 5000
        while (list.adapter.itemCount != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
        // The adapter holds the rows in getItemList order.
        assertEquals(ListUtil.getItemList().map { it.nameSort }, list.adapter.items.map { it.nameSort })
        assertFalse(list.binding().refresh.isRefreshing)
    }

    @Test
    fun resultScreensShowTheOutcome() {
        // tearDown leaves the state at NOT_CONNECTED, which shows the disconnect text.
        val failed = open(FailedActivity::class.java)
        assertEquals("Disconnection successful", failed.binding().txt.text.toString())
        assertEquals("Thank you for using", failed.binding().txt2.text.toString())
        // The text is chosen when the screen opens, so the state is set before the second one.
        VpnStateHolder.setState(VPNState.CONNECT_FAIL)
        val failedToConnect = open(FailedActivity::class.java)
        assertEquals(failed.getString(R.string.connect_failed), failedToConnect.binding().txt.text.toString())

        // The success screen reads the server from currentItem.
        ListUtil.currentItem.value = tokyo
        val success = open(SuccessActivity::class.java).binding()
        assertEquals(" Tokyo", success.city.text.toString())
        assertEquals("127.0.0.5", success.ip.text.toString())
        assertEquals("Tokyo 1", success.node.text.toString())
    }

    @Test
    fun settingsRowsOpenTheirScreens() {
        val setting = open(SettingActivity::class.java)
        setting.binding().faq.performClick()
        assertEquals(FaqActivity::class.java.name, started(setting)?.component?.className)
        setting.binding().about.performClick()
        assertEquals(AboutActivity::class.java.name, started(setting)?.component?.className)
        setting.binding().share.performClick()
        // Sharing goes through a chooser; the real share intent is carried inside it as
        // EXTRA_INTENT.
        val share = started(setting)?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertTrue(share!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + setting.packageName))
        setting.binding().rate.performClick()
        // Idle so the posted dialog is shown before it is looked up.
        idle()
        assertTrue(ShadowDialog.getLatestDialog() is RateDialog)
        setting.binding().header.back.performClick()
        assertTrue(setting.isFinishing)
    }

    @Test
    fun faqAnswersOpenAndCloseOnTap() {
        val faq = open(FaqActivity::class.java)
        val recycle = faq.binding().recycle
        // One row per question.
        assertEquals(faq.resources.getStringArray(R.array.faq_q).size, recycle.adapter!!.itemCount)
        val holder = recycle.findViewHolderForAdapterPosition(0) as FaqActivity.FaqViewHolder
        assertEquals(faq.resources.getStringArray(R.array.faq_a)[0], holder.binding.content.text.toString())
        // Each tap flips the answer between visible and gone.
        holder.itemView.performClick()
        assertEquals(View.VISIBLE, holder.binding.content.visibility)
        holder.itemView.performClick()
        assertEquals(View.GONE, holder.binding.content.visibility)
    }

    @Test
    fun aboutLinksOpenTheirPagesAndTheVersionShows() {
        val about = open(AboutActivity::class.java)
        // binding() is cast to reach the About-specific views.
        val binding = about.binding() as com.torvono.bts.databinding.ActivityAboutBinding
        binding.privacy.performClick()
        // The links open by URL, checked by their endings.
        assertTrue(started(about)!!.data.toString().endsWith("/privacy.html"))
        binding.terms.performClick()
        assertTrue(started(about)!!.data.toString().endsWith("/service"))
        assertEquals("V1.0", binding.appVer.text.toString())
    }
}
