package connect

import vpntype.VpnType

/**
 * The options one driver tries in turn, in list order.
 */
class ConnectTask(val vpnType: VpnType, val options: List<ConnectOption>)
