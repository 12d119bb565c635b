/*
 * Adapts the OpenVPN engine to the generic VPN interface: it turns VpnStatus state and byte-count
 * callbacks into VpnStatusService notifications and drives the engine through intents and a bound
 * service. onAttach must run first, because it stores the VpnStatusService that every later call
 * dereferences and initialises the lateinit serviceHolder through bindVpnService. connect saves
 * the current OpenVpnProfile and starts the engine by intent. disconnect stops it through the
 * bound IOpenVPNServiceInternal. The last reported state is kept in the state field, which both
 * updateState and isConnected read.
 */
package com.eldeza.openvpn

import android.content.Intent
import android.os.RemoteException
import vpn.OpenVpnProfile
import vpntype.VpnType
import com.eldeza.openvpn.core.Connection
import com.eldeza.openvpn.core.ConnectionStatus
import com.eldeza.openvpn.core.IOpenVPNServiceInternal
import com.eldeza.openvpn.core.OpenVPNService
import com.eldeza.openvpn.core.VpnStatus
import com.eldeza.vpncore.VpnStatusService
import com.eldeza.vpncore.base.VPN
import com.eldeza.vpncore.base.VPN.VPNState
import com.eldeza.vpncore.util.ServiceBindHolder
import connect.ConnectOption
import profiles.ProfileManager

class OpenVpn : VPN, VpnStatus.StateListener, VpnStatus.ByteCountListener {

    /**
     * Set only by bindVpnService, so touching it before the first bind throws.
     */
    internal lateinit var serviceHolder: ServiceBindHolder<IOpenVPNServiceInternal>

    private var service: VpnStatusService? = null
    /**
     * Last state reported to the service; null until the first report.
     */
    private var state: VPNState? = null

    override suspend fun onAttach(service: VpnStatusService) {
        this.service = service
        VpnStatus.addStateListener(this)
        VpnStatus.addByteCountListener(this)
        bindVpnService()
    }

    /**
     * Undoes onAttach: unbinds and drops both listeners so no further callbacks reach the cleared
     * service.
     */
    override suspend fun onDetach() {
        serviceHolder.unbind()
        VpnStatus.removeStateListener(this)
        VpnStatus.removeByteCountListener(this)
        service = null
    }

    override fun onProfileRemoved(uuid: String) {}

    override val type: VpnType
        get() = TYPE

    companion object TYPE : VpnType("openvpn")

    /**
     * Engine levels not listed below return early and are ignored. Repeats of the current state
     * are dropped. A drop from CONNECTING straight to NOT_CONNECTED is reported as CONNECT_FAIL,
     * e.g. LEVEL_START then LEVEL_NOTCONNECTED gives CONNECTING then CONNECT_FAIL.
     */
    override fun updateState(state: String, logmessage: String, progress: Int, level: ConnectionStatus, intent: Intent?) {
        val newState = when (level) {
            ConnectionStatus.LEVEL_CONNECTED -> VPNState.CONNECTED
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
            ConnectionStatus.LEVEL_START -> VPNState.CONNECTING
            ConnectionStatus.LEVEL_NOTCONNECTED -> VPNState.NOT_CONNECTED
            ConnectionStatus.LEVEL_AUTH_FAILED -> VPNState.CONNECT_FAIL
            else -> null

        } ?: return
        if (this.state == newState) return
        this.state = if (this.state == VPNState.CONNECTING && newState == VPNState.NOT_CONNECTED) {
            VPNState.CONNECT_FAIL
        } else {
            newState
        }
        service?.onVpnStateChanged(this.state!!)
    }

    /**
     * Without a current profile it reports CONNECT_FAIL rather than failing silently.
     */
    override suspend fun connect() {
        if (isConnected()) return
        val profile = OpenVpnProfile.current
        if (profile == null) {
            state = VPNState.CONNECT_FAIL
            service?.onVpnStateChanged(state!!)
            return
        }
        // The profile is registered under its UUID string and both the list and the profile are
        // saved before the start intent is sent.
        val pm = ProfileManager.getInstance(service!!.applicationContext)
        pm.profiles[profile.getUUID().toString()] = profile
        pm.saveProfileList(service!!.applicationContext)
        pm.saveProfile(service!!.applicationContext, profile)
        val intent = profile.getStartServiceIntent(service!!)
        service!!.startService(intent)
    }

    /**
     * DISCONNECTING is reported before stopVpn is called. A RemoteException from the binder is
     * only printed, so the reported state stays DISCONNECTING.
     */
    override suspend fun disconnect() {
        if(isConnected() == false) return
        if (serviceHolder.isBound == false) {
            bindVpnService()
        }
        try {
            state = VPNState.DISCONNECTING
            service?.onVpnStateChanged(state!!)
            serviceHolder.service!!.stopVpn(true)
        } catch (ex: RemoteException) {
            ex.printStackTrace()
        }
    }

    /**
     * Writes into the current profile and does nothing when there is none. Each ConnectOption
     * becomes one Connection in the same order. The profile name comes from the first option, so
     * an empty list yields an empty connection array and keeps the old name.
     */
    override fun setConnections(connections: List<ConnectOption>) {
        val profile = OpenVpnProfile.current ?: return


        val cons = Array(connections.size) {
            val option = connections[it]
            Connection().also {
                it.mServerName = option.serverName
                it.mServerPort = option.serverPort
                it.mUseUdp = option.useUdp
                it.mConnectTimeout = option.connectTimeout
            }
        }
        if (connections.isNotEmpty()) {
            profile.mName = connections[0].name
        }

        profile.mConnections = cons
    }

    override fun isConnected(): Boolean {
        return state?.isActive() ?: false
    }

    override fun updateByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) {
        service!!.updateStatistics(inBytes, outBytes, diffIn, diffOut)
    }

    /**
     * Each call creates a new holder, replacing any earlier one. The raw binder is wrapped via
     * Stub.asInterface.
     */
    suspend fun bindVpnService() {
        val intent = Intent(service!!, OpenVPNService::class.java)
                .apply {
                    action = "com.eldeza.openvpn.START_SERVICE"
                }
        serviceHolder = ServiceBindHolder(service!!, { ibinder ->
            IOpenVPNServiceInternal.Stub.asInterface(ibinder)
        })
        serviceHolder.bind(intent)
    }
}
