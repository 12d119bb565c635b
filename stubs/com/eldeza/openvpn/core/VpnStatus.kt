// Stand-in for the OpenVPN engine's status hub (com.eldeza.openvpn.core.VpnStatus): OpenVPNService
// reports its level and byte counts here and every registered listener hears them.
package com.eldeza.openvpn.core

import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

object VpnStatus {

    interface StateListener {
        fun updateState(state: String, logmessage: String, progress: Int, level: ConnectionStatus, intent: Intent?)

        fun onProfileRemoved(uuid: String)
    }

    interface ByteCountListener {
        fun updateByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long)
    }

    private val stateListeners = CopyOnWriteArrayList<StateListener>()
    private val byteCountListeners = CopyOnWriteArrayList<ByteCountListener>()
    private var lastIn = 0L
    private var lastOut = 0L

    @JvmStatic
    fun addStateListener(listener: StateListener) {
        stateListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeStateListener(listener: StateListener) {
        stateListeners.remove(listener)
    }

    @JvmStatic
    fun addByteCountListener(listener: ByteCountListener) {
        byteCountListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeByteCountListener(listener: ByteCountListener) {
        byteCountListeners.remove(listener)
    }

    @JvmStatic
    fun updateStateString(state: String, message: String, level: ConnectionStatus) {
        if (level == ConnectionStatus.LEVEL_START) {
            lastIn = 0
            lastOut = 0
        }
        stateListeners.forEach { it.updateState(state, message, 0, level, null) }
    }

    @JvmStatic
    fun updateByteCount(inBytes: Long, outBytes: Long) {
        val diffIn = inBytes - lastIn
        val diffOut = outBytes - lastOut
        lastIn = inBytes
        lastOut = outBytes
        byteCountListeners.forEach { it.updateByteCount(inBytes, outBytes, diffIn, diffOut) }
    }
}
