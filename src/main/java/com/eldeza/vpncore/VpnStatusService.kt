/*
 * Runs as a bound service that attaches both protocol drivers on the main thread when it is
 * created. autoConnect sets the connecting flag, publishes CONNECTING and, once attachment has
 * finished, launches tryAll. tryAll walks the tasks and their options, calling attempt until one
 * succeeds. attempt gives the driver one option and waits on driverState, which onVpnStateChanged
 * feeds, combined with the connecting flag. It then records the result in VpnStateHolder.records
 * and stops the driver if the option failed. disconnectInBackground ends a running auto-connect
 * and stops the driver.
 */
package com.eldeza.vpncore

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.ServiceCompat
import com.eldeza.ikev2.Ikev2
import com.eldeza.openvpn.OpenVpn
import com.eldeza.vpncore.base.VPN
import com.eldeza.vpncore.base.VPN.VPNState
import com.eldeza.vpncore.impl.DefaultNotificationFactory
import connect.ConnectOption
import connect.ConnectTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import vpnstate.VpnStateHolder

/**
 * Owns the protocol drivers and publishes the app's VPN state. An auto-connect tries the options
 * of each task in turn, each within its own timeout, until one connects; what the drivers report
 * in between is kept to the attempt and only its outcome reaches VpnStateHolder.
 */
class VpnStatusService : Service() {

    inner class LocalBinder : Binder() {
        val service: VpnStatusService
            get() = this@VpnStatusService
    }

    private val binder = LocalBinder()
    /**
     * SupervisorJob keeps one failed child, such as a driver call that throws, from cancelling the
     * scope and its other jobs. Dispatchers.Main runs driver calls and state updates on the main
     * thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val drivers: List<VPN> = listOf(OpenVpn(), Ikev2())
    /**
     * autoConnect waits on attachJob, so no driver is used before its onAttach has finished.
     */
    private var attachJob: Job? = null
    private var autoJob: Job? = null
    /**
     * This is the driver of the latest attempt. It stays set after the attempt, so
     * disconnectInBackground and onVpnStateChanged can still stop it.
     */
    private var current: VPN? = null

    /** The state the driver at work last reported. */
    private val driverState = MutableStateFlow<VPNState?>(null)
    /**
     * Backing autoConnecting with a flow lets a waiting attempt wake as soon as the flag is
     * cleared, instead of only at its timeout.
     */
    private val connecting = MutableStateFlow(false)

    var autoConnecting: Boolean
        get() = connecting.value
        set(value) {
            connecting.value = value
        }

    override fun onCreate() {
        super.onCreate()
        attachJob = scope.launch {
            drivers.forEach { it.onAttach(this@VpnStatusService) }
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        // Clearing the flag first makes any attempt that is still waiting return false before the
        // drivers detach.
        autoConnecting = false
        attachJob?.cancel()
        scope.launch {
            // runCatching lets every driver detach even if an earlier one throws. The scope is
            // cancelled only after this job ends, because cancelling it first would stop this
            // launch as well.
            drivers.forEach { runCatching { it.onDetach() } }
        }.invokeOnCompletion { scope.cancel() }
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    /**
     * The returned job ends once the drivers are attached and the attempts are under way; they go
     * on until one connects, all fail or autoConnecting is cleared.
     */
    fun autoConnect(tasks: List<ConnectTask>): Job {
        // The flag is set here rather than inside the launch. A disconnect that arrives before the
        // drivers are attached therefore still stops tryAll at its first check.
        autoConnecting = true
        VpnStateHolder.setState(VPNState.CONNECTING)
        return scope.launch {
            attachJob?.join()
            // autoJob is launched in scope, not as a child of the returned job, so the returned
            // job completes as soon as autoJob has started.
            autoJob = scope.launch { tryAll(tasks) }
        }
    }

    private suspend fun tryAll(tasks: List<ConnectTask>) {
        for (task in tasks) {
            // A task whose vpnType matches no driver is skipped. If no option can be tried at all,
            // the loop ends and CONNECT_FAIL is published.
            val driver = drivers.firstOrNull { it.type == task.vpnType } ?: continue
            for (option in task.options) {
                // Checking the flag before each option lets a cleared flag stop the walk between
                // attempts.
                if (!autoConnecting) return
                if (attempt(driver, option)) {
                    autoConnecting = false
                    VpnStateHolder.setState(VPNState.CONNECTED)
                    startForeground(NOTIFICATION_ID, DefaultNotificationFactory.create(this, "Connected"))
                    return
                }
            }
        }
        // This is skipped when the flag was cleared from outside, so a disconnect by the user is
        // not reported as CONNECT_FAIL. disconnectInBackground publishes NOT_CONNECTED instead.
        if (autoConnecting) {
            autoConnecting = false
            VpnStateHolder.setState(VPNState.CONNECT_FAIL)
        }
    }

    /**
     * Tries one option and records it. A driver still at work after a failed attempt is
     * disconnected before the next one starts.
     */
    private suspend fun attempt(driver: VPN, option: ConnectOption): Boolean {
        current = driver
        // Resetting the state to CONNECTING keeps an idle state left by the previous attempt from
        // ending this wait at once.
        driverState.value = VPNState.CONNECTING
        val start = System.currentTimeMillis()
        driver.setConnections(listOf(option))
        driver.connect()
        val outcome = withContext(Dispatchers.Default) {
            // connectTimeout is in seconds, so a value of 10 waits up to 10,000 ms. On timeout the
            // outcome is null and the attempt counts as failed.
            withTimeoutOrNull(option.connectTimeout * 1000L) {
                // The combined value becomes null once autoConnecting is cleared, which ends the
                // wait. Otherwise the wait ends on CONNECTED or on an idle state such as
                // CONNECT_FAIL.
                driverState.combine(connecting) { state, going -> if (going) state else null }
                        .first { it == null || it == VPNState.CONNECTED || !it.isActive() }
            }
        }
        // A cancelled attempt returns without adding a record, and the caller's loop stops on the
        // same flag. The driver is left for disconnectInBackground to stop.
        if (!autoConnecting) return false
        val connected = outcome == VPNState.CONNECTED
        // A serverPort that is not a number is recorded as a null port. The time recorded covers
        // both connect and the wait.
        VpnStateHolder.records.add(VpnStateHolder.Record(option.serverPort.toIntOrNull(), connected,
                System.currentTimeMillis() - start, driver.type, option.useUdp))
        // isConnected is also true while the driver is connecting, so a driver that timed out is
        // stopped and awaited before the next option is tried.
        if (!connected && driver.isConnected()) {
            driver.disconnect()
            awaitDriverIdle()
        }
        return connected
    }

    private suspend fun awaitDriverIdle() {
        withContext(Dispatchers.Default) {
            withTimeoutOrNull(IDLE_TIMEOUT) {
                // Waits up to IDLE_TIMEOUT, which is 5 s, for an idle state. If it times out, it
                // returns anyway and the next step goes ahead.
                driverState.first { it == null || !it.isActive() }
            }
        }
    }

    /**
     * Called by the drivers on the main thread; a repeated state is dropped. Outside an
     * auto-connect a driver only starts when its attempt was cancelled before it began, so it is
     * stopped; its other states are the app's state while a session is up.
     */
    fun onVpnStateChanged(state: VPNState) {
        // Because repeats are dropped, the CONNECTING that attempt already set is not processed
        // again when the driver reports it.
        if (driverState.value == state) return
        driverState.value = state
        // While tryAll is running, only attempt reads driver states, through driverState, and
        // nothing from here reaches VpnStateHolder.
        if (autoJob?.isActive == true) return
        if (state == VPNState.CONNECTING || state == VPNState.CONNECTED) {
            // CONNECTING or CONNECTED is ignored while the app state is already CONNECTED, because
            // that is the session in use.
            if (VpnStateHolder.state != VPNState.CONNECTED) scope.launch { current?.disconnect() }
        } else if (VpnStateHolder.state.isActive()) {
            VpnStateHolder.setState(state)
            if (!state.isActive()) ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        }
    }

    fun updateStatistics(totalIn: Long, totalOut: Long, deltaIn: Long, deltaOut: Long) {
        VpnStateHolder.setTraffic(totalIn, totalOut, deltaIn, deltaOut)
    }

    companion object {
        private const val NOTIFICATION_ID = 1
        private const val IDLE_TIMEOUT = 5000L

        /**
         * Ends a running auto-connect, disconnects the driver at work and publishes NOT_CONNECTED.
         */
        fun disconnectInBackground(service: VpnStatusService): Job = service.scope.launch {
            service.autoConnecting = false
            // Joining autoJob lets the running attempt see the cleared flag and return before the
            // driver is stopped here, so the two never act on the driver at the same time.
            service.autoJob?.join()
            service.current?.let { driver ->
                if (driver.isConnected()) {
                    driver.disconnect()
                    service.awaitDriverIdle()
                }
            }
            // This is published even when no driver was working, so the app state always ends as
            // NOT_CONNECTED after this job.
            VpnStateHolder.setState(VPNState.NOT_CONNECTED)
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
        }
    }
}
