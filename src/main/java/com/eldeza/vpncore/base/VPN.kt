/*
 * Declares the contract between VpnStatusService and each protocol driver, and the state enum
 * shared by the drivers, the service and VpnStateHolder. For each attempt the service calls
 * setConnections with a single option and then connect. The driver reports states that end the
 * attempt's wait.
 */
package com.eldeza.vpncore.base

import com.eldeza.vpncore.VpnStatusService
import connect.ConnectOption
import vpntype.VpnType

/**
 * One VPN protocol driver. VpnStatusService attaches each driver once, hands it the options of an
 * attempt and asks it to connect or disconnect; the driver reports back through onVpnStateChanged
 * and updateStatistics.
 */
interface VPN {

    /**
     * tryAll takes the first driver whose type equals a task's vpnType, so a second driver with
     * the same type would never be used.
     */
    val type: VpnType

    suspend fun onAttach(service: VpnStatusService)

    suspend fun onDetach()

    suspend fun connect()

    suspend fun disconnect()

    fun setConnections(connections: List<ConnectOption>)

    /**
     * True while the driver is connecting, connected or disconnecting.
     */
    fun isConnected(): Boolean

    /**
     * NOT_CONNECTED and CONNECT_FAIL are the idle states that end an attempt's wait and remove the
     * foreground notification. The other three states count as active.
     */
    enum class VPNState {
        NOT_CONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        CONNECT_FAIL;

        /**
         * A driver is at work in this state: connecting, connected or disconnecting.
         */
        fun isActive(): Boolean = this == CONNECTING || this == CONNECTED || this == DISCONNECTING

        fun isConnected(): Boolean = this == CONNECTED
    }

    /**
     * Traffic totals since the connection started and the change since the last report.
     */
    interface Callback {
        fun onTrafficChange(totalIn: Long, totalOut: Long, deltaIn: Long, deltaOut: Long)
    }

    interface StatusListener {
        fun onStateChange(state: VPNState)
    }
}
