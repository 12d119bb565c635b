/*
 * Builds two Retrofit clients for one API service that differ only in their timeouts, and builds
 * the common request parameter map the app sends. Both clients come from one shared OkHttp
 * builder, so each has the encryption interceptor followed by a body-level logger. Because the
 * encryption interceptor runs first, the logger sees the gzipped ciphertext going out and the raw
 * response before it is unpacked. buildRequestParams gathers app, device, locale, carrier and
 * VPN-state fields, caching the advertising ID in adTag, and callers pick a client through getApi.
 */
package com.torvono.bts.code.network

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.eldeza.vpncore.base.VPN
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.torvono.bts.app.IApp
import com.torvono.bts.code.utils.JniUtil
import api.ApiService
import vpnstate.VpnStateHolder
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import com.squareup.moshi.Moshi
import okio.Buffer
import okhttp3.logging.HttpLoggingInterceptor
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object RetrofitUtil {
    /**
     * Kept as a Builder, not a client, so each lazy client below can set its own timeouts before
     * build(). A built OkHttpClient keeps the settings the builder had at that moment, so a later
     * timeout change does not alter a client already built.
     */
    private val builderLazy = lazy {
        OkHttpClient.Builder().apply {
            addInterceptor(EncryptionInterceptor())
            val logging =
                HttpLoggingInterceptor()
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            addInterceptor(logging)
        }
    }
    /**
     * Used for normal calls: 30 seconds for every timeout, including the whole call.
     */
    private val clientLazy = lazy {
        builderLazy.value
            .callTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Same interceptors with 60-second timeouts, reached through getApi(false).
     */
    private val clientUploadLazy = lazy {
        builderLazy.value
            .callTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    private val apiLazy = lazy {
        // The base URL can be overridden through the api.base.url system property, and the default
        // is used otherwise. Moshi is built with no extra adapters.
        Retrofit.Builder().baseUrl(System.getProperty("api.base.url", "https://api.service.example"))
            .client(clientLazy.value)
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder().build()
                )
            )
            .build().create(ApiService::class.java)
    }

    private val uploadApiLazy = lazy {
        Retrofit.Builder().baseUrl(System.getProperty("api.base.url", "https://api.service.example"))
            .client(clientUploadLazy.value)
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder().build()
                )
            )
            .build().create(ApiService::class.java)
    }
    /**
     * Advertising ID cache. It stays empty until a lookup succeeds, so a failed lookup is tried
     * again on the next call.
     */
    private var adTag: String = ""
    /**
     * Set by callers and sent as is; it is empty until assigned.
     */
    var country:String= ""
    /**
     * true selects the 30-second client, false the 60-second one.
     */
    fun getApi(first: Boolean): ApiService {
        return if (first) apiLazy.value else uploadApiLazy.value
    }

    fun buildRequestParams(): Map<String, Any> {
        val context = IApp.app
        val map = HashMap<String, Any>()
        map["name"] = context.packageName
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode
        }
        // From API 28 up the long version code is narrowed to Int, so codes above Int.MAX_VALUE
        // would wrap.
        map["version"] = versionCode.toInt()
        val id = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: ""
        map["tag"] = id
        if (adTag.isEmpty()) {
            try {
                // getAdvertisingIdInfo blocks and throws when called on the main thread; any
                // exception leaves adTag empty.
                adTag = AdvertisingIdClient.getAdvertisingIdInfo(IApp.app).id?:""
            }catch (_:Exception){}
        }
        map["adTag"] = adTag
        map["sdkVersion"] = Build.VERSION.SDK_INT
        map["lang"] = (Locale.getDefault().language ?: "")
        map["country"] = country
        map["time"] = System.currentTimeMillis()
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Falls back to the SIM operator code when the registered network operator is empty, for
        // example with no service.
        map["net"] = if (tm.networkOperator.isNullOrEmpty()) {
            tm.simOperator
        } else {
            tm.networkOperator
        }
        map["sim"] = (tm.simCountryIso)
        IApp.app.helper
        // true only in the CONNECTED state; connecting and all other states count as false.
        map["linked"] = VpnStateHolder.state==VPN.VPNState.CONNECTED
        return map
    }


    // Encrypts and gzips the request body; a successful response is gunzipped and decrypted.
    class EncryptionInterceptor : Interceptor {

        /**
         * Takes one of three paths. With no body, or when encryption returns no bytes, the
         * original request goes out unchanged. Otherwise the body is encrypted, gzipped and sent
         * as a POST with a JSON media type, whatever the original method was.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val body = request.body()
            body?.let {
                val buffer = Buffer()
                it.writeTo(buffer)
                val encryptedRequest = JniUtil.encrypt(buffer.readByteArray(), IApp.app)
                // A null result here makes the let below skip, so the call falls through to the
                // unchanged request at the end.
                var compressed: ByteArray? = if (encryptedRequest.isEmpty()) {
                     null
                } else {
                    val baos = ByteArrayOutputStream()
                    try {
                        GZIPOutputStream(baos).run {
                            write(encryptedRequest)
                            close()
                        }
                    } catch (e: IOException) {
                    }
                    baos.toByteArray()
                }
                compressed?.let {
                    val afterRequest = request.newBuilder().method(
                        "POST",
                        RequestBody.create(MediaType.get("application/json; charset=UTF-8"), it)
                    ).build()
                    var response = chain.proceed(afterRequest)
                    // Only 200 responses are unpacked; other codes, including other 2xx codes,
                    // reach the caller with the raw body.
                    if (response.code() == 200) {
                        val respBody = response.body()
                        respBody?.let {
                            val bytes = it.bytes()
                            // An empty body is not decrypted. The response gets a fresh empty body
                            // in place of the one bytes() consumed.
                            if (bytes.isEmpty()) {
                                response = response.newBuilder().body(ResponseBody.create(it.contentType(), bytes)).build()
                            } else {
                                var unzipped: ByteArray? = null
                                val baos = ByteArrayOutputStream()
                                val bais = ByteArrayInputStream(bytes)
                                try {
                                    val gzip = GZIPInputStream(bais)
                                    // Reads the gunzipped stream 256 bytes at a time until read
                                    // returns -1.
                                    val chunk = ByteArray(256)
                                    var read = gzip.read(chunk)
                                    while (read >= 0) {
                                        baos.write(chunk, 0, read)
                                        read = gzip.read(chunk)
                                    }
                                    unzipped = baos.toByteArray()
                                } catch (e: IOException) {
                                    // A body that is not gzip, or is cut off, fails the call.
                                    throw e
                                } finally {
                                    try {
                                        bais.close()
                                        baos.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }
                                // Decrypts after gunzipping, the reverse of the request side's
                                // encrypt-then-gzip order. The result replaces the body with a
                                // JSON media type.
                                val decrypted = JniUtil.decrypt(unzipped)
                                val afterResponse = response.newBuilder().body(ResponseBody.create(MediaType.get("application/json; charset=UTF-8"), decrypted)).build()
                                response = afterResponse
                            }
                        }
                    }
                    return response
                }
            }
            // Reached for a request with no body, or when encryption returned no bytes.
            return chain.proceed(chain.request())
        }
    }
}
