/*
 * Declares the suspending POST calls to the API server. Each call takes a map that is serialized
 * as the request body and returns the BaseBean envelope, so callers must run them inside a
 * coroutine.
 */
package api

import com.torvono.bts.code.base.BaseBean
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The API server's calls. Each body is the JSON of the map; RetrofitUtil's interceptor encrypts and
 * gzips it, and decrypts the BaseBean reply. Retrofit refuses wildcard types, which Kotlin would
 * write for Map<String, Any>.
 */
@JvmSuppressWildcards
interface ApiService {

    @POST("api/config")
    suspend fun getConfig(@Body map: Map<String, Any>): BaseBean

    @POST("api/list")
    suspend fun getList(@Body map: Map<String, Any>): BaseBean

    @POST("api/address")
    suspend fun getAddress(@Body map: Map<String, Any>): BaseBean

    /**
     * The url comes from the list (ListBean.privacyUrl); a relative one resolves against the base
     * URL.
     */
    @POST
    suspend fun getKeyInfo(@Url url: String, @Body map: Map<String, Any>): BaseBean

    @POST("api/speeds")
    suspend fun reportSpeeds(@Body map: Map<String, Any>): BaseBean

    /**
     * Only send accepts null values in its map. The other calls take Map<String, Any>, which does
     * not allow them.
     */
    @POST("api/link")
    suspend fun send(@Body map: Map<String, Any?>): BaseBean
}
