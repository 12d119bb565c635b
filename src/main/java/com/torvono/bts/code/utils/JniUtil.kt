/*
 * Encrypts and decrypts byte arrays with one AES key that is derived once and shared by both
 * directions. encrypt writes its output as IV followed by ciphertext, and decrypt reads that same
 * layout back.
 */
package com.torvono.bts.code.utils

import android.content.Context
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The encoding of the API bodies and of the bundled assets cfg.json, info.json and list.json:
 * AES-256/CBC/PKCS5Padding, the key is SHA-256 of [KEY_SOURCE], and a random 16-byte IV is written
 * before the ciphertext. Any failure gives an empty array, which callers treat as "no data".
 */
object JniUtil {

    const val KEY_SOURCE = "com.torvono.bts"

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16

    /**
     * Built on first use and then reused. The 32-byte SHA-256 digest gives an AES-256 key.
     */
    private val key by lazy {
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.toByteArray()), "AES")
    }

    /**
     * The cipher needs no context; callers without one pass null.
     */
    @Suppress("UNUSED_PARAMETER")
    fun encrypt(data: ByteArray, context: Context?): ByteArray = try {
        // A fresh IV on every call means encrypting the same data twice gives different output.
        // decrypt needs nothing beyond the stored IV.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        // The output is 16 bytes longer than the plaintext rounded up to the next multiple of 16.
        // For example, 20 bytes in give 16 + 32 = 48 bytes out, and 0 bytes in give 32.
        iv + cipher.doFinal(data)
    } catch (e: Exception) {
        ByteArray(0)
    }

    fun decrypt(data: ByteArray?): ByteArray = try {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // Null input, input shorter than 16 bytes, or bad padding throws here, and the method
        // returns the empty array.
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(data!!, 0, IV_SIZE))
        cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE)
    } catch (e: Exception) {
        ByteArray(0)
    }

    /**
     * The string the key is made from.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getString(context: Context): String = KEY_SOURCE
}
