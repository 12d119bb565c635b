/*
 * Checks RetrofitUtil.EncryptionInterceptor on a bare OkHttpClient. A network interceptor placed
 * after it records the bytes that actually go out, and the test server decodes the request and
 * answers in the same scheme. The reply must come back decrypted, and other statuses are left
 * untouched. A second client short-circuits with a plain reply to show that a body which is not
 * gzip makes the call throw.
 */
package com.torvono.bts.code.network

import com.torvono.bts.ApiTestBase
import com.torvono.bts.ApiTestSupport
import com.torvono.bts.code.utils.JniUtil
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.zip.GZIPInputStream
import java.util.zip.ZipException

class RetrofitUtilTest : ApiTestBase() {

    @Test
    fun interceptorEncryptsAndGzipsTheBodyAndDecryptsTheReply() {
        ApiTestSupport.awaitStart()
        // Holds the request body as seen after the application interceptor has rewritten it.
        var sent = ByteArray(0)
        val client = OkHttpClient.Builder()
            .addInterceptor(RetrofitUtil.EncryptionInterceptor())
            .addNetworkInterceptor { chain ->
                sent = Buffer().also { chain.request().body()!!.writeTo(it) }.readByteArray()
                chain.proceed(chain.request())
            }
            .build()
        val json = MediaType.get("application/json")
        // Sends PUT on purpose, so that the POST seen below proves the interceptor rewrites the
        // method.
        fun post(path: String) = client.newCall(
            Request.Builder().url(server.url + path).put(RequestBody.create(json, """{"probe":"p"}""")).build()
        ).execute()

        val reply = post("api/address")
        // the wire carries gzip of the encrypted JSON, always as POST
        assertEquals("POST", reply.request().method())
        // Undoing the two layers in reverse order, gunzip then decrypt, gives back the original
        // JSON.
        assertEquals("""{"probe":"p"}""", String(JniUtil.decrypt(GZIPInputStream(sent.inputStream()).readBytes())))
        // The server recorded the decoded body, so the two sides agree on the scheme.
        assertEquals("p", server.bodies("/api/address").last()["probe"])
        assertTrue(reply.body()!!.string().contains(""""ip":"127.0.0.1","country":"DE""""))
        // other statuses come back as they are
        val missing = post("api/none")
        assertEquals(404, missing.code())
        // A zero length means there is nothing for the interceptor to decode.
        assertEquals(0L, missing.body()!!.contentLength())
    }

    @Test
    fun replyThatIsNotGzipFailsTheCall() {
        val json = MediaType.get("application/json")
        // Added after EncryptionInterceptor, this stub sits inside it and returns plain JSON. The
        // outer interceptor then tries to gunzip that plain JSON and throws ZipException.
        val client = OkHttpClient.Builder()
            .addInterceptor(RetrofitUtil.EncryptionInterceptor())
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(json, """{"ip":"plain"}""")).build()
            }
            .build()
        val call = client.newCall(Request.Builder().url(server.url + "api/address").post(RequestBody.create(json, "{}")).build())
        assertThrows(ZipException::class.java) { call.execute() }
    }
}
