// Stand-in for the OpenVPN engine's profile store (profiles.ProfileManager): profiles by UUID,
// each saved as a file in the app's files directory, the list of UUIDs in shared preferences.
package profiles

import android.content.Context
import com.eldeza.openvpn.core.VpnProfile
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class ProfileManager private constructor() {

    val profiles: MutableMap<String, VpnProfile> = HashMap()

    fun saveProfileList(context: Context) {
        prefs(context).edit().putStringSet(KEY_LIST, HashSet(profiles.keys)).apply()
    }

    fun saveProfile(context: Context, profile: VpnProfile) {
        ObjectOutputStream(file(context, profile.getUUID().toString()).outputStream()).use {
            it.writeObject(profile)
        }
    }

    fun get(context: Context, uuid: String): VpnProfile? = profiles[uuid] ?: load(context, uuid)

    private fun load(context: Context, uuid: String): VpnProfile? = try {
        ObjectInputStream(file(context, uuid).inputStream()).use { it.readObject() as VpnProfile }
            .also { profiles[uuid] = it }
    } catch (e: IOException) {
        null
    }

    companion object {
        private const val KEY_LIST = "vpnlist"
        private var instance: ProfileManager? = null

        private fun prefs(context: Context) =
            context.getSharedPreferences("openvpn_profiles", Context.MODE_PRIVATE)

        private fun file(context: Context, uuid: String) = File(context.filesDir, "$uuid.vp")

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ProfileManager = instance ?: ProfileManager().also { pm ->
            instance = pm
            prefs(context).getStringSet(KEY_LIST, null)?.forEach { pm.load(context, it) }
        }
    }
}
