/*
 * Wraps a response code, a message and an untyped json payload that getJsonBean turns into a typed
 * object.
 */
package com.torvono.bts.code.base

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import java.io.IOException

@JsonClass(generateAdapter = true)
data class BaseBean(
    val code: Int = 0,
    val json: Any? = null,
    val message: String = ""
) {
    @Throws(IOException::class)
    fun <T> getJsonBean(clazz: Class<T>): T? {
        val adapter = Moshi.Builder().build().adapter<T>(clazz)
        val adapterObj = Moshi.Builder().build().adapter(Any::class.java)
        // The payload is written back to JSON text and parsed as the requested class; a null
        // payload is parsed as "{}".
        return adapter.fromJson(json?.let { adapterObj.toJson(it) } ?: "{}")
    }
}
