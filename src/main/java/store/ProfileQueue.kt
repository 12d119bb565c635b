/*
 * Process-wide holder reached only through instance, since the constructor is private. iterator
 * stays null until set and then walks profiles.
 */
package store

import com.eldeza.ikev2.data.VpnProfile

/**
 * The IKEv2 profiles of the current attempt; iterator marks the next one the engine tries.
 */
class ProfileQueue private constructor() {
    val profiles: MutableList<VpnProfile> = ArrayList()
    var iterator: MutableIterator<VpnProfile>? = null

    companion object {
        val instance = ProfileQueue()
    }
}
