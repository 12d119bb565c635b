/*
 * Process-wide slots for two values. @Volatile makes a write on one thread visible to readers on
 * any other, for each field separately.
 */
package vpn

import com.eldeza.openvpn.core.VpnProfile
import java.security.cert.X509Certificate

/**
 * The OpenVPN profile parsed from the key info, and the CA certificate forwarded to the engine
 * when AppFlags.forwardCertificate is set.
 */
object OpenVpnProfile {
    @Volatile
    var current: VpnProfile? = null

    @Volatile
    var caCertificate: X509Certificate? = null
}
