// Stand-in for the OpenVPN engine's remote entry (com.eldeza.openvpn.core.Connection): one server
// address of a profile, as a config's `remote` line gives it.
package com.eldeza.openvpn.core

import java.io.Serializable

class Connection : Serializable {
    var mServerName = ""
    var mServerPort = "1194"
    var mUseUdp = true

    /** Seconds one connect may take. */
    var mConnectTimeout = 120
}
