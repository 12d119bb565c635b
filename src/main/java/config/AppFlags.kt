/*
 * Holds one process-wide mutable flag, which is false until some caller sets it.
 */
package config

object AppFlags {
    /**
     * When set, the key info's certificate goes to OpenVpnProfile instead of VpnAuth.
     */
    var forwardCertificate = false
}
