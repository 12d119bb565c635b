/*
 * Adapts an IKEv2 state service to the VPN interface. onAttach binds VpnStateService through a
 * ServiceBindHolder whose callbacks seed stateLiveData and register or unregister this object as a
 * state listener. connect turns the stored ConnectOption list into EAP profiles, refills the
 * shared ProfileQueue and asks the bound service to connect, while disconnect sends a DISCONNECT
 * intent to CharonVpnService. Each state callback lands in notifyState, which publishes the mapped
 * state, starts or stops TrafficMonitor sampling and reports to the status service. onAttach must
 * run first, since connect and disconnect return early without a bind holder.
 */
package com.eldeza.ikev2

import android.content.Intent
import android.net.TrafficStats
import android.os.Bundle
import androidx.lifecycle.MutableLiveData

import com.eldeza.ikev2.data.VpnProfile
import com.eldeza.ikev2.data.VpnType
import com.eldeza.ikev2.logic.CharonVpnService
import com.eldeza.ikev2.logic.VpnStateService
import com.eldeza.vpncore.VpnStatusService
import com.eldeza.vpncore.base.VPN
import com.eldeza.vpncore.util.ServiceBindHolder

import connect.ConnectOption

import traffic.TrafficMonitor

import vpn.VpnAuth

import vpntype.VpnType as VpnDriverType

import store.ProfileQueue

class Ikev2 : VPN, VpnStateService.VpnStateListener, TrafficMonitor.TrafficListener {

    private var statusService: VpnStatusService? = null

    private var connections : List<ConnectOption>? = null

    private var bindHolder: ServiceBindHolder<VpnStateService>? = null

    private var stateLiveData: MutableLiveData<VPN.VPNState?>? = null

    private val trafficMonitor = TrafficMonitor()


    /**
     * Registers this object with its own monitor so onTraffic receives samples; the contains check
     * keeps a second registration from doubling every callback.
     */
    init {
        synchronized(trafficMonitor) {
            if (!trafficMonitor.listeners.contains(this)) {
                trafficMonitor.listeners.add(this)
            }
        }
    }


    override suspend fun onAttach(statusService: VpnStatusService) {
        this.statusService = statusService
        // The first lambda casts the binder to VpnStateService.LocalBinder, seeds stateLiveData
        // with the service's mapped state, subscribes this object and returns the service; the
        // second lambda unsubscribes it.
        this.bindHolder = ServiceBindHolder(statusService, {
            val module = it as VpnStateService.LocalBinder
            val service = module.service
            val state = mapState(service)
            this.stateLiveData = MutableLiveData(state)
            service.listeners.add(this)
            service
        }, {
            it.listeners.remove(this)
        })
        bindService()
    }

    /**
     * The listener is removed before unbinding, and nulling bindHolder makes later connect and
     * disconnect calls return at once.
     */
    override suspend fun onDetach() {
        bindHolder?.service?.listeners?.remove(this)
        bindHolder?.unbind()
        stateLiveData = null
        bindHolder = null
        statusService = null
    }

    override suspend fun connect() {
        val holder = bindHolder ?: return
        // Rebinds if needed; if the service is still not available afterwards, the final connect
        // step is skipped without error.
        if (!holder.isBound) {
            bindService()
        }
        val username = VpnAuth.user
        val password = VpnAuth.password
        val profileName = VpnAuth.tag


        //将配置装入队列
        val profileList = ArrayList<VpnProfile>().also { targets ->
            connections?.forEachIndexed { index, connection ->
                val profile = VpnProfile().also {
                    // The id is the option's position, so the third option gets id 2; all profiles
                    // share the same credentials and tag.
                    it.id = index
                    it.flags = 0
                    it.vpnType = VpnType.IKEV2_EAP
                    it.username = username
                    it.password = password
                    it.profileName = profileName
                    it.name = connection.name
                    it.gateway = connection.serverName
                    it.port = connection.serverPort.toInt()
                }
                targets.add(profile)
            }
        }
        // The queue is emptied and its iterator dropped before refilling, and a new iterator is
        // created only after the list is complete, so it starts at the first profile of this call.
        ProfileQueue.instance.also { queue ->
            queue.profiles.clear()
            queue.iterator = null
            queue.profiles.addAll(profileList)
            queue.iterator = queue.profiles.iterator()
        }
        val args = Bundle().also {
            it.putString("username",username)
            it.putString("password",password)
            connections?.let {conns ->
                if (conns.isNotEmpty()) {
                    // Only the first option's name is passed; with null or empty connections the
                    // key stays unset.
                    it.putString("PROFILE_NAME", conns[0].name)
                }
            }
        }
        bindHolder?.service?.also {
            VpnStateService.disconnectRequested = false
            it.connect(args, true)
        }
    }

    override suspend fun disconnect() {
        val holder = bindHolder ?: return
        if (!holder.isBound) {
            bindService()
        }
        bindHolder?.service?.also {
            // Clearing the error first keeps mapState from reporting CONNECT_FAIL once the
            // disconnect takes effect.
            it.setError(VpnStateService.ErrorState.NO_ERROR)
            it.applicationContext.let { ctx ->
                val intent = Intent(ctx, CharonVpnService::class.java).apply {
                    action = "com.eldeza.android.CharonVpnService.DISCONNECT"
                }
                ctx.startService(intent)
            }
        }
    }

    /**
     * An error overrides any connection state: CONNECTED with a non-NO_ERROR error maps to
     * CONNECT_FAIL; states not listed map to NOT_CONNECTED.
     */
    fun mapState(service: VpnStateService): VPN.VPNState = when {
        service.errorState != VpnStateService.ErrorState.NO_ERROR -> VPN.VPNState.CONNECT_FAIL
        else -> when (service.state) {
            VpnStateService.State.CONNECTING -> VPN.VPNState.CONNECTING
            VpnStateService.State.CONNECTED -> VPN.VPNState.CONNECTED
            VpnStateService.State.DISCONNECTING -> VPN.VPNState.DISCONNECTING
            VpnStateService.State.DISCONNECTED -> VPN.VPNState.NOT_CONNECTED
            else -> VPN.VPNState.NOT_CONNECTED
        }
    }

    /**
     * Null while no service is bound, which isConnected treats as not connected.
     */
    fun currentState(): VPN.VPNState? = bindHolder?.service?.let { mapState(it) }

    override fun isConnected(): Boolean {
        return currentState()?.isActive() ?: false
    }

    /**
     * LiveData.setValue must run on the main thread, so this method must too; a null state is
     * still published before the early return.
     */
    override fun notifyState() {
        val state = currentState()
        stateLiveData?.setValue(state)
        state ?: return
        when {
            state === VPN.VPNState.CONNECTED -> {
                // start traffic sampling from the current totals
                if (!trafficMonitor.running) {
                    // Device-wide totals at connect time become the baseline, so later samples
                    // count traffic since this connection; the running check stops repeated
                    // CONNECTED calls from posting the runnable twice.
                    trafficMonitor.lastRxBytes = TrafficStats.getTotalRxBytes()
                    trafficMonitor.lastTxBytes = TrafficStats.getTotalTxBytes()
                    trafficMonitor.startRxBytes = trafficMonitor.lastRxBytes
                    trafficMonitor.startTxBytes = trafficMonitor.lastTxBytes
                    trafficMonitor.running = true
                    trafficMonitor.stopped = false
                    trafficMonitor.handler.post(trafficMonitor.updateRunnable)
                }
            }
            state === VPN.VPNState.DISCONNECTING -> {
                // stop traffic sampling
                if (trafficMonitor.running) {
                    // Sampling stops only on DISCONNECTING; removeCallbacksAndMessages(null) drops
                    // every pending post on that handler, including a queued update.
                    trafficMonitor.stopped = true
                    trafficMonitor.running = false
                    trafficMonitor.handler.removeCallbacksAndMessages(null)
                }
            }
            else -> {}
        }
        statusService?.onVpnStateChanged(state)
    }

    override fun onTraffic(upload: Long, download: Long, uploadSpeed: Long, downloadSpeed: Long) {
        // The status service takes download before upload, so the arguments are passed in swapped
        // order.
        statusService?.updateStatistics(download, upload, downloadSpeed, uploadSpeed)
    }

    suspend fun bindService() {
        // The status service serves as the Intent's Context.
        val intent = Intent(statusService, VpnStateService::class.java)
        bindHolder?.bind(intent)
    }

    override fun setConnections(connections : List<ConnectOption>) {
        this.connections = connections
    }

    override val type get() = TYPE

    /**
     * The companion object is itself the driver type named "ikev2", and type returns it.
     */
    companion object TYPE : VpnDriverType("ikev2")
}
