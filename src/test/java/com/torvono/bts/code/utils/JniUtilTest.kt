/*
 * Checks that JniUtil.encrypt output decrypts back to the same bytes, and that JniUtil.decrypt
 * returns an empty array, rather than throwing, for null, too-short or truncated input.
 */
package com.torvono.bts.code.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class JniUtilTest {

    @Test
    fun encryptsAndDecryptsBack() {
        val plain = """{"code":200,"message":"ünïcode"}""".toByteArray()
        val one = JniUtil.encrypt(plain, null)
        val two = JniUtil.encrypt(plain, null)
        // a fresh IV each time, written before the ciphertext
        assertFalse(one.contentEquals(two))
        // The 34 UTF-8 bytes of the plain text (ü and ï take two each) become 48, the next
        // multiple of 16, after the 16-byte IV.
        assertEquals(16 + 48, one.size)
        assertArrayEquals(plain, JniUtil.decrypt(one))
        assertArrayEquals(plain, JniUtil.decrypt(two))
    }

    @Test
    fun undecodableInputGivesNoData() {
        // 40 bytes encrypt to 16 + 48 = 64, so dropping one byte leaves a ciphertext that is not a
        // whole number of blocks.
        val cipher = JniUtil.encrypt("x".repeat(40).toByteArray(), null)
        assertEquals(0, JniUtil.decrypt(null).size)
        // Eight bytes is shorter than the IV alone.
        assertEquals(0, JniUtil.decrypt(ByteArray(8)).size)
        assertEquals(0, JniUtil.decrypt(cipher.copyOf(cipher.size - 1)).size)
    }
}
