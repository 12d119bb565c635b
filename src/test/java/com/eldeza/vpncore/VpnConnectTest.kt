/*
 * Robolectric end-to-end tests of connecting from the main screen. Each test taps the connect
 * button with an item whose ports point at local sockets, then uses ServiceHost to wait for the
 * state the VPN engines report. listen opens a port that accepts and deadPort one nothing listens
 * on, so which of an item's TCP and UDP ports is live decides the outcome. seen logs every
 * vpnState value the model emits, while VpnStateHolder.records and the reports the shared
 * ApiServer receives show the individual attempts.
 */
package com.eldeza.vpncore

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import apiserver.ApiServer
import base.BaseDialog
import com.eldeza.ikev2.Ikev2
import com.eldeza.ikev2.logic.VpnStateService
import com.eldeza.openvpn.OpenVpn
import com.eldeza.openvpn.core.OpenVPNService
import com.eldeza.vpncore.base.VPN.VPNState
import com.torvono.bts.R
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.code.bean.CfgInfoBean
import com.torvono.bts.code.bean.FunctionBean
import com.torvono.bts.code.bean.FunctionEntryBean
import com.torvono.bts.code.bean.ItemBean
import com.torvono.bts.code.bean.KeyInfoBean
import com.torvono.bts.code.utils.CfgLoader
import com.torvono.bts.code.utils.ListUtil
import com.torvono.bts.code.utils.PrefStore
import com.torvono.bts.ui.FailedActivity
import com.torvono.bts.ui.MainActivity
import com.torvono.bts.ui.SuccessActivity
import databinding.DialogDisBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import vpnstate.VpnStateHolder
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class VpnConnectTest {
    /**
     * One host per test. tearDown closes it so no service outlives the test.
     */
    private val host = ServiceHost()
    private val servers = ArrayList<ServerSocket>()
    /**
     * Filled by accept threads and read by the test thread, hence the copy-on-write list.
     */
    private val accepted = CopyOnWriteArrayList<Socket>()
    private val seen = ArrayList<VPNState>()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Registers the three services the app binds, so its bind calls reach real service
        // objects.
        host.bind(Intent(app, OpenVPNService::class.java).setAction(OpenVPNService.START_SERVICE),
            Intent(app, VpnStateService::class.java), Intent(app, VpnStatusService::class.java))
        // Key info with a minimal OpenVPN config and credentials, applied before the screen
        // exists.
        ListUtil.applyKeyInfo(KeyInfoBean(openString = "client\nproto udp\nremote 127.0.0.1 1194\n",
            user = "user", pwd = "pass", tag = "tag"))
        // A null prepare result means no consent screen is needed; the first test sets a non-null
        // one for itself.
        ShadowVpnService.setPrepareResult(null)
        // once the bundled config is in, no ads: the screens follow the state at once
        host.runUntil(3000) { CfgLoader.currentConfig != null }
        // The loaded config is swapped for a default one, and requests already made from the old
        // one are dropped.
        CfgLoader.currentConfig = CfgInfoBean()
        AdsTool.requests.clear()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // observeForever delivers the current value straight away, so seen begins with
        // NOT_CONNECTED.
        activity.model.vpnState.observeForever { seen.add(it) }
    }

    @After
    fun tearDown() {
        host.close()
        servers.forEach { it.close() }
        accepted.forEach { it.close() }
        VpnStateHolder.statusListeners.clear()
        VpnStateHolder.trafficListeners.clear()
        VpnStateHolder.records.clear()
        // The holder outlives the test, so it is set back to NOT_CONNECTED. With the listeners
        // already cleared, no callback is posted for that change.
        VpnStateHolder.setState(VPNState.NOT_CONNECTED)
    }

    private fun listen(): Int {
        // Port 0 lets the system pick a free port, bound to loopback only, with a backlog of 50.
        val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        servers.add(server)
        // Accepts until tearDown closes the server; accept then throws, which ends the thread.
        thread { try { while (true) accepted.add(server.accept()) } catch (e: Exception) {} }
        return server.localPort
    }

    /**
     * use closes the socket before the port is returned, so nothing in the test listens there and
     * connections to it fail.
     */
    private fun deadPort() = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }

    /**
     * For item(5000, 6000), linkString1 is "tcp:5000,udp:6000" and linkString2 is "udp:6000".
     */
    private fun item(tcp: Int, udp: Int) = ItemBean(name = "Test", ip = "127.0.0.1", country = "US",
        nameSort = "US", linkString1 = "tcp:$tcp,udp:$udp", linkString2 = "udp:$udp")

    /** Picks the mode and taps the connect button of the main screen. */
    private fun tap(item: ItemBean, mode: Int? = null) {
        // A null mode keeps the screen's current category.
        mode?.let { activity.model.category.value = it }
        ListUtil.currentItem.value = item
        activity.binding().action.performClick()
    }

    /**
     * The failure message lists seen, showing which states came instead.
     */
    private fun await(state: VPNState, ms: Long = 5000) = assertTrue("wanted $state, seen $seen",
        host.runUntil(ms) { activity.model.vpnState.value == state })

    private fun confirmDialog() =
        ((ShadowDialog.getLatestDialog() as BaseDialog).binding as DialogDisBinding).yes.performClick()

    /**
     * Consumes the started activity, so each call sees the next one.
     */
    private fun nextScreen() = shadowOf(activity).nextStartedActivity?.component?.className

    private fun lastRecord() = VpnStateHolder.records.last()

    @Test
    fun connectsOverOpenVpnTcpAfterConsentAndShowsSuccess() {
        ShadowVpnService.setPrepareResult(Intent())
        // Mode 1 with only the TCP port live.
        tap(item(listen(), deadPort()), 1)
        // the user grants the VPN consent the permission fragment asks for
        host.runUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val consent = shadowOf(activity).nextStartedActivityForResult
        // Cleared before RESULT_OK arrives, so the prepare check made after consent finds nothing
        // left to grant.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        await(VPNState.CONNECTED)
        assertEquals(listOf(VPNState.NOT_CONNECTED, VPNState.CONNECTING, VPNState.CONNECTED), seen)
        assertEquals(SuccessActivity::class.java.name, nextScreen())
        // flag is false because the live port was the TCP one.
        assertTrue(lastRecord().connected && lastRecord().type == OpenVpn.TYPE && !lastRecord().flag)
        // Exactly one socket reached the server.
        assertTrue(host.runUntil { accepted.size == 1 })
    }

    @Test
    fun autoModeTriesEachOptionInTurnAndReportsTheRecords() {
        val dead = deadPort()
        val live = listen()
        // Function 1 lists the dead port before the live one, the order the attempts are expected
        // in.
        CfgLoader.currentConfig = CfgInfoBean(functions = listOf(FunctionBean(1, listOf(
            FunctionEntryBean(dead, 1, 3), FunctionEntryBean(live, 2, 3)))))
        // Mode 0 with a dead TCP port and a live UDP port.
        tap(item(dead, live), 0)
        await(VPNState.CONNECTED)
        assertEquals(listOf(VPNState.NOT_CONNECTED, VPNState.CONNECTING, VPNState.CONNECTED), seen)
        // setLink reports both attempts: the refused TCP port, then the UDP port that connected
        val expected = listOf(listOf(dead, 1, 1), listOf(live, 0, 2))
        // Reports reach the server asynchronously, so this polls for up to 6 s. Numbers in the
        // parsed JSON map arrive as Double, so info, status and category are each converted to Int
        // before being compared with expected.
        assertTrue(host.runUntil(6000) {
            api.connectionReports.any { report ->
                @Suppress("UNCHECKED_CAST")
                val rows = (report["jsonInfo"] as Map<String, Any?>)["jsonArray"] as List<Map<String, Any?>>?
                rows?.map { r -> listOf("info", "status", "category").map { (r[it] as Double).toInt() } } == expected
            }
        })
    }

    @Test
    fun connectsOverIkev2AndSwitchesModeWithTheNewOne() {
        val port = listen()
        // Mode 3 with only the UDP port live, which the record shows went over IKEv2.
        tap(item(deadPort(), port), 3)
        await(VPNState.CONNECTED)
        assertEquals(SuccessActivity::class.java.name, nextScreen())
        assertTrue(lastRecord().connected && lastRecord().type == Ikev2.TYPE)
        // switching to UDP while connected disconnects, then reconnects in UDP mode over OpenVPN
        activity.binding().spring.root.performClick()
        // The spring click opened the mode popup, so the UDP box is looked up in the popup's own
        // content view.
        val udp = activity.model.popupWindow!!.contentView.findViewById<CheckBox>(R.id.udp)!!
        udp.performClick()
        // Switching while connected asks first, and yes starts the disconnect.
        confirmDialog()
        // The first connection alone gives three states, so requiring more than 4 makes the
        // trailing CONNECTING, CONNECTED belong to the second connection.
        assertTrue(host.runUntil { seen.takeLast(2) == listOf(VPNState.CONNECTING, VPNState.CONNECTED) && seen.size > 4 })
        // Category 2 is the UDP mode the popup selected.
        assertEquals(2, activity.model.category.value)
        assertTrue(lastRecord().type == OpenVpn.TYPE && lastRecord().flag)
    }

    @Test
    fun unreachablePortEndsInConnectFailAndTheFailedScreen() {
        // Mode 2 with both ports dead.
        tap(item(deadPort(), deadPort()), 2)
        await(VPNState.CONNECT_FAIL)
        assertEquals(FailedActivity::class.java.name, nextScreen())
        assertFalse(lastRecord().connected)
        // The same item in mode 3 fails again, this time through IKEv2.
        tap(item(deadPort(), deadPort()), 3)
        // Counting failures, rather than waiting for the state, tells the second CONNECT_FAIL
        // apart from the first.
        assertTrue(host.runUntil { seen.count { it == VPNState.CONNECT_FAIL } == 2 })
        assertTrue(!lastRecord().connected && lastRecord().type == Ikev2.TYPE)
    }

    @Test
    fun tappingWhileConnectingCancels() {
        tap(item(listen(), deadPort()), 1)
        val looper = shadowOf(Looper.getMainLooper())
        // idle runs the posted state change, so the LiveData already shows CONNECTING before the
        // second tap.
        looper.idle()
        assertEquals(VPNState.CONNECTING, activity.model.vpnState.value)
        // the second tap comes while the engine's start is still pending
        activity.binding().action.performClick()
        // Waits up to about 2 s, in 10 ms steps, for the holder to leave CONNECTING, idling the
        // looper each time so posted callbacks run.
        for (i in 0..200) if (VpnStateHolder.state == VPNState.CONNECTING) Thread.sleep(10).also { looper.idle() }
        await(VPNState.NOT_CONNECTED)
        // Runs half a second more so that any late state change would show up in seen.
        host.runUntil(500) { false }
        // There is no CONNECTED or CONNECT_FAIL: the cancel took the attempt straight to
        // DISCONNECTING.
        assertEquals(listOf(VPNState.NOT_CONNECTED, VPNState.CONNECTING, VPNState.DISCONNECTING, VPNState.NOT_CONNECTED), seen)
        // A cancelled attempt leaves no record.
        assertTrue(VpnStateHolder.records.isEmpty())
        // Each accepted socket must read end of stream within 2 s, meaning the client side closed
        // it; if none was accepted, there is nothing to check.
        accepted.forEach { it.soTimeout = 2000; assertEquals(-1, it.getInputStream().read()) }
    }

    @Test
    fun disconnectWhileConnectedClosesTheConnection() {
        tap(item(listen(), deadPort()), 1)
        await(VPNState.CONNECTED)
        host.runUntil { accepted.isNotEmpty() }
        // Tapping again with the current item while connected opens the confirm dialog.
        tap(ListUtil.currentItem.value!!)
        confirmDialog()
        await(VPNState.NOT_CONNECTED)
        // DISCONNECTING comes right before the final NOT_CONNECTED.
        assertEquals(VPNState.DISCONNECTING, seen[seen.size - 2])
        accepted[0].soTimeout = 2000
        // read returns -1 once the client has closed its connection.
        assertEquals(-1, accepted[0].getInputStream().read())
    }

    @Test
    fun dailyTrafficCapStopsTheConnection() {
        val day = 24 * 3600 * 1000L
        // 3L shl 30 is 3 × 2^30 = 3,221,225,472 bytes, stamped a day ago.
        PrefStore.put("diffIn", 3L shl 30)
        PrefStore.put("diffInTime", System.currentTimeMillis() - day)
        tap(item(listen(), deadPort()), 1)
        await(VPNState.CONNECTED)
        host.runUntil { accepted.isNotEmpty() }
        // yesterday's count is dropped: the 100 bytes received today are all that counts
        accepted[0].getOutputStream().write(ByteArray(100))
        // The server's 100 bytes are received by the client, and the stored count becomes exactly
        // 100.
        assertTrue(host.runUntil { PrefStore.get("diffIn", 0L) == 100L })
        assertEquals(VPNState.CONNECTED, activity.model.vpnState.value)
        // With the count again at 3 GiB, 10 more bytes are enough to end the connection.
        PrefStore.put("diffIn", 3L shl 30)
        accepted[0].getOutputStream().write(ByteArray(10))
        await(VPNState.NOT_CONNECTED)
    }

    companion object {
        /**
         * One server for the whole class, started and its URL put in api.base.url before any test
         * builds the app.
         */
        val api = ApiServer()

        @BeforeClass
        @JvmStatic
        fun startApi() {
            api.start()
            System.setProperty("api.base.url", api.url)
        }
    }
}
