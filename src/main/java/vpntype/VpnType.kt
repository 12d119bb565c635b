/*
 * toString returns name, so logs and string templates show the driver's name.
 */
package vpntype

/**
 * Names a protocol driver. Each driver's companion is its type, so a type compares by identity.
 */
open class VpnType(val name: String) {
    override fun toString() = name
}
