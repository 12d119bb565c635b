/*
 * Holds two optional item lists plus a privacy version and URL, and turns itself into a JSON
 * string that it writes to MMKV.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.torvono.bts.code.utils.PrefStore

@JsonClass(generateAdapter = true)
data class ListBean(
    val jsonArray1: List<ItemBean>? = null,
    val jsonArray2: List<ItemBean>? = null,
    val privacyVer: Int = 3,
    val privacyUrl: String = "",
) {

    fun getJson(): String {
        // A new Moshi instance is built on every call, and the empty string is used only if toJson
        // gives back null.
        return Moshi.Builder().build().adapter(ListBean::class.java).toJson(this) ?: ""
    }

    // Stores the serialized bean in MMKV under the "list" key.
    fun save() {
        // getJson always returns a String, so only the String branch can match here.
        when (val it: Any = getJson()) {
            is Boolean -> PrefStore.mmkv.encode("list", it)
            is String -> PrefStore.mmkv.encode("list", it)
            is Long -> PrefStore.mmkv.encode("list", it)
            is Int -> PrefStore.mmkv.encode("list", it)
        }
    }

}
