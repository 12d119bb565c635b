// Stand-in for the OpenVPN engine's profile (the type ConfigParser builds): a name, its remote
// connections and the start intent for OpenVPNService.
package com.eldeza.openvpn.core

import android.content.Context
import android.content.Intent
import java.io.Serializable
import java.util.UUID

class VpnProfile(var mName: String) : Serializable {
    private val mUuid: UUID = UUID.randomUUID()
    var mConnections: Array<Connection> = emptyArray()

    fun getUUID(): UUID = mUuid

    fun getStartServiceIntent(context: Context): Intent =
        Intent(context, OpenVPNService::class.java).putExtra(OpenVPNService.EXTRA_PROFILE_UUID, mUuid.toString())
}
