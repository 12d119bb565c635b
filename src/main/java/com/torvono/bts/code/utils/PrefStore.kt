/*
 * Wraps one MMKV instance behind typed get and put calls that choose the MMKV method from the
 * runtime class of the value. mmkv must be assigned before the first read or write, or the
 * lateinit access throws.
 */
package com.torvono.bts.code.utils

import com.tencent.mmkv.MMKV

/**
 * The app's key/value store on MMKV. The default value's type picks the stored type, so a key must
 * always be read with the type it was written with.
 */
object PrefStore {

    lateinit var mmkv: MMKV

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, def: T): T? = when (def) {
        is String -> mmkv.decodeString(key, def)
        is Boolean -> mmkv.decodeBool(key, def)
        is Int -> mmkv.decodeInt(key, def)
        is Long -> mmkv.decodeLong(key, def)
        else -> throw IllegalArgumentException("unsupported type for $key")
    } as T?

    operator fun set(key: String, value: Any) = put(key, value)

    @JvmStatic
    fun put(key: String, value: Any) {
        when (value) {
            is String -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            else -> throw IllegalArgumentException("unsupported type for $key")
        }
    }
}
