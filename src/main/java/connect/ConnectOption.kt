package connect

/**
 * One address to try: the server's display name, its host and port, whether the port is UDP and
 * how many seconds the attempt may take.
 */
class ConnectOption(
    val name: String,
    val serverName: String,
    val serverPort: String,
    val useUdp: Boolean,
    val connectTimeout: Int
)
