/*
 * Shared server and helpers for the data tests. ApiTestSupport owns one lazily started ApiServer
 * along with the wait and reset logic, and ApiTestBase hooks them into JUnit's class and per-test
 * callbacks. A test calls awaitStart to block until the app's start has fetched everything, then
 * checks logged events; reset afterwards empties both the server side and the app side.
 */
package com.torvono.bts

import apiserver.ApiServer
import com.google.firebase.analytics.FirebaseAnalytics
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.code.network.RetrofitUtil
import com.torvono.bts.code.utils.CfgLoader
import com.torvono.bts.code.utils.ListUtil
import com.torvono.bts.viewmodel.MainModel
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import vpn.OpenVpnProfile
import vpn.VpnAuth

/**
 * The base of the data tests. They run with @Config(instrumentedPackages = ["apiserver"]), which
 * gives them a sandbox of their own, and touch [server] in @BeforeClass, so the base URL points at
 * it before that sandbox's first IApp starts; each test's state is reset after it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["apiserver"])
abstract class ApiTestBase {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Only reads the property; the read is what starts the server and sets api.base.url.
            ApiTestSupport.server
        }
    }

    protected val server = ApiTestSupport.server

    @After
    fun reset() = ApiTestSupport.reset()
}

/** The API server stand-in of the data tests and what they wait for. */
object ApiTestSupport {

    val server: ApiServer by lazy {
        // Runs once per class loader, and the URL property is set as soon as the server is up.
        ApiServer(country = "DE").start().also { System.setProperty("api.base.url", it.url) }
    }

    fun waitFor(what: String, done: () -> Boolean) {
        // Polls for up to 20 s, idling the main looper between checks so posted work runs. check
        // throws IllegalStateException naming what timed out.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** The logged analytics events of that name, as "name key=value, ...". */
    fun events(name: String) =
        ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).map { it.msg }.filter { it.startsWith("$name ") }

    /** Waits until IApp's start has loaded config, list, key info and address. */
    fun awaitStart() = waitFor("the start") {
        // events matches the name plus a space, so "Holy_laqu_list" never picks up a longer name
        // that starts with it. All seven conditions must hold in the same pass.
        events("Holy_laqu_quanju_config").isNotEmpty() && events("Holy_laqu_list").isNotEmpty() &&
            CfgLoader.currentConfig != null && ListUtil.listBean != null &&
            OpenVpnProfile.current != null && RetrofitUtil.country.isNotEmpty() &&
            MainModel.ipAddress.isNotEmpty()
    }

    /** Clears what a start sets, so that the next test's IApp starts from nothing. */
    fun reset() {
        // The server gets null responses and an empty request log for the next test.
        server.config = null
        server.list = null
        server.keyInfo = null
        server.requests.clear()
        // These are the app-side values awaitStart waits for, cleared so the next wait sees only
        // the new start.
        CfgLoader.currentConfig = null
        ListUtil.listBean = null
        AdsTool.requests.clear()
        RetrofitUtil.country = ""
        MainModel.ipAddress = ""
        OpenVpnProfile.current = null
        VpnAuth.user = ""
    }
}
