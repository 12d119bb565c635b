/*
 * Holds a configuration record of function and ad bean lists, numeric settings and flags, each
 * with a default when absent. It can serialize itself to JSON with Moshi and persist that string
 * under the "cfg" key.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonClass as JsonModel

import com.torvono.bts.code.utils.PrefStore

@JsonModel(generateAdapter = true)
data class CfgInfoBean(

    val functions: List<FunctionBean>? = null,
    val STime: Int  = 3,
    val RequestGlobalGap: Int = 60,
    val MaximTime: Int = 30,
    val MaxTraffic: Int = 2,
    val GuideFuture: Boolean = false,
    val PCountry: String = "",
    val adBeans: List<AdBean>? = null,
    val ExtAdFuture: Boolean = false,
    val AllowTouchTime: Int = 0,
    val ButtonDelayClose: Int = 0,
    val BGooPlay: String = "",
    val NativeAdsAllClick: Int = 0
) {
    /**
     * Builds a new Moshi instance on every call and serializes this bean with the adapter
     * generated for it.
     */
    fun getJson(): String {
        val moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter(CfgInfoBean::class.java)
        return jsonAdapter.toJson(this) ?: ""
    }

    /**
     * getJson returns a String, so the String branch is the one that writes the serialized config
     * into PrefStore.mmkv under "cfg".
     */
    fun save() {
        when (val json: Any = getJson()) {
            is Boolean -> {
               PrefStore.mmkv.encode("cfg", json)
            }
            is String -> {
                PrefStore.mmkv.encode("cfg", json)
            }
            is Long -> {
                PrefStore.mmkv.encode("cfg", json)
            }
            is Int -> {
                PrefStore.mmkv.encode("cfg", json)
            }
        }
    }
}
