/*
 * Single nullable class slot, null until some code assigns it.
 */
package vpn

/**
 * The activity the VPN notification opens.
 */
object VpnRegistry {
    var mainClass: Class<*>? = null
}
