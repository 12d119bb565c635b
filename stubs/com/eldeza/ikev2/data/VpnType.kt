// Stand-in for the IKEv2 engine's profile kinds (com.eldeza.ikev2.data.VpnType); the app uses
// EAP (user name and password) profiles only.
package com.eldeza.ikev2.data

enum class VpnType {
    IKEV2_EAP
}
