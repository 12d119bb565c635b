// Stand-in for the IKEv2 engine's profile (com.eldeza.ikev2.data.VpnProfile): one gateway and the
// credentials to use with it.
package com.eldeza.ikev2.data

class VpnProfile {
    var id = 0
    var flags = 0
    var vpnType: VpnType? = null
    var username: String? = null
    var password: String? = null
    var profileName: String? = null
    var name: String? = null
    var gateway: String? = null
    var port = 500
}
