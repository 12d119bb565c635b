// Stand-in for the OpenVPN engine's service interface (com.eldeza.openvpn.core.IOpenVPNServiceInternal).
// OpenVPNService runs in the app's process, so the binder is always the local object.
package com.eldeza.openvpn.core

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException

interface IOpenVPNServiceInternal : IInterface {

    @Throws(RemoteException::class)
    fun stopVpn(replaceConnection: Boolean): Boolean

    abstract class Stub : Binder(), IOpenVPNServiceInternal {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        companion object {
            private const val DESCRIPTOR = "com.eldeza.openvpn.core.IOpenVPNServiceInternal"

            @JvmStatic
            fun asInterface(binder: IBinder): IOpenVPNServiceInternal =
                binder.queryLocalInterface(DESCRIPTOR) as IOpenVPNServiceInternal
        }
    }
}
