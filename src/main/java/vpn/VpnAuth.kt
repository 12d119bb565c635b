/*
 * Process-wide plain fields: the strings start empty and certificate starts null until set.
 */
package vpn

import java.security.cert.X509Certificate

/**
 * Credentials from the key info, used by the IKEv2 driver. tag is the profile name.
 */
object VpnAuth {
    var user = ""
    var password = ""
    var tag = ""
    var certificate: X509Certificate? = null
}
