// Stand-in for the OpenVPN engine's VpnService (com.eldeza.openvpn.core.OpenVPNService). This
// machine has no tunnel device and no OpenVPN engine: the service "connects" by opening a TCP
// connection to each remote of the profile in turn, within the remote's timeout, reports the levels
// through VpnStatus, counts the bytes the server sends as inbound traffic, and ends when the server
// closes the connection or stopVpn is called.
package com.eldeza.openvpn.core

import android.content.Intent
import android.net.VpnService
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import profiles.ProfileManager
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.concurrent.thread

class OpenVPNService : VpnService() {

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Bumped for each start and stop, so a replaced worker stays silent. */
    @Volatile
    private var generation = 0

    @Volatile
    private var socket: Socket? = null

    @Volatile
    private var running = false

    private val binder = object : IOpenVPNServiceInternal.Stub() {
        override fun stopVpn(replaceConnection: Boolean): Boolean {
            val wasRunning = running
            generation++
            running = false
            closeSocket()
            report(generation, "NOPROCESS", ConnectionStatus.LEVEL_NOTCONNECTED)
            return wasRunning
        }
    }

    override fun onBind(intent: Intent?): IBinder? =
        if (intent?.action == START_SERVICE) binder else super.onBind(intent)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val uuid = intent?.getStringExtra(EXTRA_PROFILE_UUID) ?: return START_NOT_STICKY
        val profile = ProfileManager.getInstance(this).get(this, uuid) ?: return START_NOT_STICKY
        val gen = ++generation
        closeSocket()
        running = true
        report(gen, "CONNECTING", ConnectionStatus.LEVEL_START)
        thread(name = "openvpn-${profile.mName}") { connect(gen, profile) }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        generation++
        running = false
        closeSocket()
        super.onDestroy()
    }

    private fun connect(gen: Int, profile: VpnProfile) {
        for (connection in profile.mConnections) {
            if (gen != generation) return
            val s = Socket()
            socket = s
            try {
                s.connect(InetSocketAddress(connection.mServerName, connection.mServerPort.toInt()),
                    connection.mConnectTimeout * 1000)
            } catch (e: IOException) {
                continue
            } catch (e: NumberFormatException) {
                continue
            }
            report(gen, "CONNECTED", ConnectionStatus.LEVEL_CONNECTED)
            try {
                val input = s.getInputStream()
                val buffer = ByteArray(8192)
                var total = 0L
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    total += n
                    val count = total
                    mainHandler.post { if (gen == generation) VpnStatus.updateByteCount(count, 0) }
                }
            } catch (e: IOException) {
            }
            break
        }
        closeSocket()
        report(gen, "NOPROCESS", ConnectionStatus.LEVEL_NOTCONNECTED)
    }

    private fun report(gen: Int, state: String, level: ConnectionStatus) {
        mainHandler.post {
            if (gen != generation) return@post
            if (level == ConnectionStatus.LEVEL_NOTCONNECTED) running = false
            VpnStatus.updateStateString(state, "", level)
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
        const val START_SERVICE = "com.eldeza.openvpn.START_SERVICE"
        const val EXTRA_PROFILE_UUID = "com.eldeza.openvpn.profileUUID"
    }
}
