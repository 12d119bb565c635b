// Stand-in for the IKEv2 engine's VpnService (com.eldeza.ikev2.logic.CharonVpnService). This
// machine has no tunnel device and no IKE daemon: the service "connects" by opening a TCP
// connection to each queued profile's gateway and port in turn, reports the outcome to
// VpnStateService, holds the connection until the gateway closes it, and drops it on the
// DISCONNECT action.
package com.eldeza.ikev2.logic

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.VpnService
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.eldeza.ikev2.data.VpnProfile
import store.ProfileQueue
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.concurrent.thread

class CharonVpnService : VpnService() {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var stateService: VpnStateService? = null
    private val pending = ArrayList<Intent>()

    /** Bumped for each start and stop, so a replaced worker stays silent. */
    @Volatile
    private var generation = 0

    @Volatile
    private var socket: Socket? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            stateService = (binder as VpnStateService.LocalBinder).service
            pending.forEach { handle(it) }
            pending.clear()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            stateService = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        bindService(Intent(this, VpnStateService::class.java), connection, BIND_AUTO_CREATE)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent ?: return START_NOT_STICKY
        if (stateService == null) pending.add(intent) else handle(intent)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        generation++
        closeSocket()
        unbindService(connection)
        super.onDestroy()
    }

    private fun handle(intent: Intent) {
        val service = stateService ?: return
        val gen = ++generation
        closeSocket()
        if (intent.action == DISCONNECT_ACTION) {
            VpnStateService.disconnectRequested = true
            service.update(VpnStateService.State.DISCONNECTING, service.errorState)
            service.update(VpnStateService.State.DISCONNECTED, service.errorState)
            return
        }
        val targets = ArrayList<VpnProfile>()
        ProfileQueue.instance.iterator?.let { while (it.hasNext()) targets.add(it.next()) }
        thread(name = "charon") { connect(gen, service, targets) }
    }

    private fun connect(gen: Int, service: VpnStateService, targets: List<VpnProfile>) {
        for (profile in targets) {
            if (gen != generation) return
            val s = Socket()
            socket = s
            try {
                s.connect(InetSocketAddress(profile.gateway, profile.port), CONNECT_TIMEOUT)
            } catch (e: IOException) {
                continue
            }
            report(gen, service, VpnStateService.State.CONNECTED, VpnStateService.ErrorState.NO_ERROR)
            try {
                val input = s.getInputStream()
                val buffer = ByteArray(8192)
                while (input.read(buffer) >= 0) {
                }
            } catch (e: IOException) {
            }
            closeSocket()
            report(gen, service, VpnStateService.State.DISCONNECTING, VpnStateService.ErrorState.NO_ERROR)
            report(gen, service, VpnStateService.State.DISCONNECTED, VpnStateService.ErrorState.NO_ERROR)
            return
        }
        report(gen, service, VpnStateService.State.DISCONNECTED, VpnStateService.ErrorState.UNREACHABLE)
    }

    private fun report(gen: Int, service: VpnStateService, state: VpnStateService.State, error: VpnStateService.ErrorState) {
        mainHandler.post {
            if (gen == generation) service.update(state, error)
        }
    }

    private fun closeSocket() {
        try {
            socket?.close()
        } catch (e: IOException) {
        }
        socket = null
    }

    companion object {
        const val DISCONNECT_ACTION = "com.eldeza.android.CharonVpnService.DISCONNECT"
        private const val CONNECT_TIMEOUT = 10000
    }
}
