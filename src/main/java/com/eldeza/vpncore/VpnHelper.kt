/*
 * Gives app code one entry point for VPN control: it obtains the system VPN consent, binds to
 * VpnStatusService, and forwards connect and disconnect requests to the bound service. State is
 * never stored here; it is read from VpnStateHolder each time. Both autoConnect and disconnect
 * check that state first and call into the service only from states where the action makes sense.
 */
package com.eldeza.vpncore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.fragment.app.FragmentActivity
import connect.ConnectTask
import com.eldeza.vpncore.base.VPN.VPNState
import com.eldeza.vpncore.util.ServiceBindHolder
import permission.PermissionCallback
import permission.PermissionFragment
import vpnstate.VpnStateHolder
import kotlinx.coroutines.suspendCancellableCoroutine

class VpnHelper(
        val context: Context
) {
    private val serviceHolder = ServiceBindHolder<VpnStatusService.LocalBinder>(context)

    val state: VPNState
        get() = VpnStateHolder.state

    /**
     * VpnService.prepare returns null once consent is granted, which yields true.
     */
    suspend fun checkAndRequestPermission(context: Context): Boolean {
            // Service not Ok, request permission
        val intent = VpnService.prepare(context)
        if (intent != null) {
            if (context is FragmentActivity) {
                // Suspends until PermissionCallback resumes the continuation with the user's
                // answer. The request is hosted by a PermissionFragment placed over
                // android.R.id.content.
                return suspendCancellableCoroutine<Boolean> { cont ->
                    val callback = PermissionCallback(cont)
                    PermissionFragment().apply {
                        this.callback = callback
                    }.let {
                        context.supportFragmentManager.beginTransaction()
                                .replace(android.R.id.content, it)
                                .commit()
                    }
                }
            } else {
                // A plain Context cannot receive the consent result, so the dialog is launched
                // (with NEW_TASK when the context is not an Activity) and false is returned at
                // once.
                if (context !is Activity)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                return false
            }
        } else {
            return true
        }
    }
    /**
     * Returns false when it had to start binding just now, true when already bound.
     */
    suspend fun checkBind() : Boolean {
        // Service not prepared for now, try prepare
        if (serviceHolder.isBound == false) {
            val intent = Intent(context, VpnStatusService::class.java)
            serviceHolder.bind(intent)
            return false
        } else {
            return true
        }
    }
    suspend fun autoConnect(context: Context, serverList: List<ConnectTask>) {
        if (checkAndRequestPermission(context) == false) return

        // Only an idle or failed connection may be started; any other state returns without
        // action.
        when (VpnStateHolder.state) {
            VPNState.NOT_CONNECTED,
            VPNState.CONNECT_FAIL -> {}
            else -> { return }
        }

        checkBind()
        val binder = serviceHolder.service!!

        // Waits for the job returned by the service's autoConnect to finish.
        binder.service.autoConnect(serverList).join()
    }

    suspend fun disconnect() {
        // Already disconnecting, idle or failed means there is nothing to stop.
        if (VpnStateHolder.state == VPNState.DISCONNECTING) return
        when (VpnStateHolder.state) {
            VPNState.NOT_CONNECTED,
            VPNState.CONNECT_FAIL -> return
            else -> {
            }
        }
        checkBind()
        val binder = serviceHolder.service!!
        // Auto-connect is switched off and DISCONNECTING is published before the background
        // disconnect starts, whose job is then awaited.
        binder.service.autoConnecting = false
        VpnStateHolder.setState(VPNState.DISCONNECTING)
        VpnStatusService.disconnectInBackground(binder.service).join()
    }
}
