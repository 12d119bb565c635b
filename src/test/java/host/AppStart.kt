/*
 * Runs the app end to end in one Robolectric test. The companion starts an ApiServer with the
 * decrypted bundled assets and points the api.base.url property at it. The test binds the VPN
 * services through ServiceHost, launches the launcher intent, and then, inside host.runUntil,
 * keeps launching each started intent and destroying finishing screens. It stops once a
 * MainActivity is live or after 30 s. screens works as a stack whose last element is the top
 * activity.
 */
package host

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiserver.ApiServer
import com.eldeza.ikev2.logic.VpnStateService
import com.eldeza.openvpn.core.OpenVPNService
import com.eldeza.vpncore.ServiceHost
import com.eldeza.vpncore.VpnStatusService
import com.facebook.ads.AudienceNetworkActivity
import com.torvono.bts.R
import com.torvono.bts.code.utils.JniUtil
import com.torvono.bts.ui.MainActivity
import com.torvono.bts.ui.PrivacyActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * Starts the app in its host, as Android would: the API server stand-in on 127.0.0.1 with the
 * bundled data, IApp created from the manifest, the launcher activity launched, and each activity
 * the app starts launched in turn. It prints every screen it reaches; on the privacy screen it taps
 * accept and on the full-screen ad it presses back, as a user would, until the main screen shows.
 *
 * `mvn -B -q test -Dtest=AppStart`
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    private val app get() = RuntimeEnvironment.getApplication()
    private val host = ServiceHost()
    /**
     * Live activity controllers in launch order; the last one is on top.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()

    @Test
    fun start() {
        // the services the app binds, created when bound, as Android does
        host.bind(Intent(app, OpenVPNService::class.java).setAction(OpenVPNService.START_SERVICE),
            Intent(app, VpnStateService::class.java), Intent(app, VpnStatusService::class.java))
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The block is re-evaluated until it returns true or 30 s pass.
        val reached = host.runUntil(30_000) {
            while (true) {
                // The elvis break ends the drain once no started intents remain.
                launch(shadowOf(app).nextStartedActivity ?: break)
            }
            // filter copies the list, so removing from screens inside the loop is allowed.
            for (screen in screens.filter { it.get().isFinishing }) {
                screen.pause().stop().destroy()
                screens.remove(screen)
            }
            screens.any { it.get() is MainActivity }
        }
        assertTrue("the main screen did not open", reached)
        // Always false, so this just lets the host run for one more second before printing the
        // main screen.
        host.runUntil(1000) { false }
        show(screens.last().get())
        host.close()
    }

    private fun launch(intent: Intent) {
        // Intents with no component are ignored.
        val name = intent.component?.className ?: return
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<out Activity>
        // The screen being covered is paused and stopped, as when a new activity comes on top.
        screens.lastOrNull()?.pause()?.stop()
        val screen = Robolectric.buildActivity(cls, intent).setup()
        screens.add(screen)
        val activity = screen.get()
        // The main screen is printed only at the end, after it has settled.
        if (activity is MainActivity) return
        show(activity)
        when (activity) {
            is PrivacyActivity -> activity.findViewById<View>(R.id.button).performClick()
            is AudienceNetworkActivity -> activity.onBackPressed()
        }
    }

    private fun show(activity: Activity) {
        val texts = ArrayList<String>()
        collect(activity.window.decorView, texts)
        println("[screen] ${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}")
    }

    private fun collect(view: View, texts: MutableList<String>) {
        // A hidden view hides its whole subtree, so the recursion stops there.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    companion object {
        private var server: ApiServer? = null
        private var previousBaseUrl: String? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Paths are relative to the working directory, which must be the module root.
            fun asset(name: String) = String(JniUtil.decrypt(File("src/main/assets/$name").readBytes()))
            server = ApiServer(asset("cfg.json"), asset("list.json"), asset("info.json")).start()
            // setProperty returns the earlier value, so stopServer can restore it, or clear the
            // property if there was none.
            previousBaseUrl = System.setProperty("api.base.url", server!!.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.stop()
            previousBaseUrl?.let { System.setProperty("api.base.url", it) } ?: System.clearProperty("api.base.url")
        }
    }
}
