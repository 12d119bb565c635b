/*
 * Holds five string fields and serializes itself to JSON through a freshly built Moshi on each
 * json read; save() stores that text in PrefStore.mmkv under the key "info".
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.torvono.bts.code.utils.PrefStore

@JsonClass(
    generateAdapter = true
)
data class KeyInfoBean(
    val openString: String =  "",
    val user: String =  "",
    val pwd: String =  "",
    val tag: String =  "",
    val  strongString:String = "",
) {
    val json: String
        get() =  Moshi.Builder().build().adapter(KeyInfoBean::class.java).toJson(this) ?: ""

    fun save() {
       val json= json
        PrefStore.mmkv.encode("info",json)
    }


}
