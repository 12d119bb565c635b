// Stand-in for the OpenVPN engine's connection levels (com.eldeza.openvpn.core.ConnectionStatus),
// in the engine's level order.
package com.eldeza.openvpn.core

enum class ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_VPNPAUSED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NONETWORK,
    LEVEL_NOTCONNECTED,
    LEVEL_START,
    LEVEL_AUTH_FAILED
}
