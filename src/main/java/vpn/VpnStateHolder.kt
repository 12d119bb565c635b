package vpn

typealias VpnStateHolder = vpnstate.VpnStateHolder
