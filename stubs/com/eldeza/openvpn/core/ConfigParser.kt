// Stand-in for the OpenVPN engine's config parser (com.eldeza.openvpn.core.ConfigParser): reads an
// OpenVPN config text and builds a profile with one Connection per `remote` line. i reads the
// text, c builds the profile.
package com.eldeza.openvpn.core

import java.io.BufferedReader
import java.io.IOException
import java.io.Reader

class ConfigParser {

    class ConfigParseError(message: String) : Exception(message)

    private val options = ArrayList<List<String>>()

    @Throws(IOException::class, ConfigParseError::class)
    fun i(reader: Reader) {
        var block: String? = null
        BufferedReader(reader).forEachLine { raw ->
            val line = raw.trim()
            val open = block
            if (open != null) {
                // inline file contents (<ca>, <cert>, ...) are not options
                if (line == "</$open>") block = null
                return@forEachLine
            }
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) return@forEachLine
            if (line.startsWith("<") && line.endsWith(">")) {
                block = line.substring(1, line.length - 1)
                return@forEachLine
            }
            options.add(line.split(Regex("\\s+")))
        }
        if (block != null) throw ConfigParseError("Unterminated <$block> block")
    }

    @Throws(ConfigParseError::class)
    fun c(): VpnProfile {
        val proto = options.lastOrNull { it[0] == "proto" }?.getOrNull(1)
        val port = options.lastOrNull { it[0] == "port" }?.getOrNull(1) ?: "1194"
        val timeout = options.lastOrNull { it[0] == "connect-timeout" || it[0] == "server-poll-timeout" }
            ?.getOrNull(1)?.toIntOrNull() ?: 120
        val remotes = options.filter { it[0] == "remote" }
        if (remotes.isEmpty()) throw ConfigParseError("No remote in config")
        val profile = VpnProfile("")
        profile.mConnections = Array(remotes.size) { index ->
            val remote = remotes[index]
            if (remote.size < 2) throw ConfigParseError("remote without a host")
            Connection().also {
                it.mServerName = remote[1]
                it.mServerPort = remote.getOrNull(2) ?: port
                it.mUseUdp = !(remote.getOrNull(3) ?: proto ?: "udp").startsWith("tcp")
                it.mConnectTimeout = timeout
            }
        }
        return profile
    }
}
