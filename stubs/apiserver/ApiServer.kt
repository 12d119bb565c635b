// Stands in for the app's API server (not reachable from here): an HTTP server on 127.0.0.1 that
// speaks the app's protocol for every ApiService call. Bodies both ways are gzip of JniUtil-encrypted
// JSON, replies are BaseBean JSON. It serves the config, list and key info it is given, answers the
// address with the caller's IP and its own country setting, and keeps every report it receives.
package apiserver

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.torvono.bts.code.utils.JniUtil
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * [config], [list] and [keyInfo] are the JSON texts served by /api/config, /api/list and /api/info;
 * a null one is answered with HTTP 404, like a path the server does not know. They may be changed
 * while the server runs. Start it with [start], then point the app at [url] through the system
 * property "api.base.url".
 */
class ApiServer(
    @Volatile var config: String? = null,
    @Volatile var list: String? = null,
    @Volatile var keyInfo: String? = null,
    @Volatile var country: String = "US"
) {
    /** Every decoded request, in arrival order: the path and the JSON body. */
    val requests = CopyOnWriteArrayList<Pair<String, Map<String, Any?>>>()

    /** The speed reports: each is one chunk of the measured servers (the "jsonAarray" list). */
    val speedReports: List<List<Map<String, Any?>>>
        @Suppress("UNCHECKED_CAST")
        get() = bodies("/api/speeds").map { it["jsonAarray"] as List<Map<String, Any?>> }

    /** The connection reports (ApiService.send), whole. */
    val connectionReports: List<Map<String, Any?>>
        get() = bodies("/api/link")

    val url: String
        get() = "http://127.0.0.1:${server!!.address.port}/"

    private val mapAdapter = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )
    private val anyAdapter = Moshi.Builder().build().adapter(Any::class.java)
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Listens on 127.0.0.1; port 0 takes a free one (see [url]). */
    fun start(port: Int = 0): ApiServer {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { handle(it) }
        executor = Executors.newCachedThreadPool().also { http.executor = it }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    fun bodies(path: String) = requests.filter { it.first == path }.map { it.second }

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            val body = try {
                decode(exchange.requestBody.readBytes())
            } catch (e: Exception) {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_BAD_REQUEST, -1)
                return
            }
            requests.add(path to body)
            val payload: Any? = when (path) {
                "/api/config" -> config?.let { text -> anyAdapter.fromJson(text) } ?: return notFound(exchange)
                "/api/list" -> list?.let { text -> anyAdapter.fromJson(text) } ?: return notFound(exchange)
                "/api/info" -> keyInfo?.let { text -> anyAdapter.fromJson(text) } ?: return notFound(exchange)
                "/api/address" -> mapOf("ip" to exchange.remoteAddress.address.hostAddress, "country" to country)
                "/api/speeds", "/api/link" -> null
                else -> return notFound(exchange)
            }
            val reply = encode(mapOf("code" to 200, "json" to payload, "message" to "success"))
            exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, reply.size.toLong())
            exchange.responseBody.write(reply)
        } finally {
            exchange.close()
        }
    }

    private fun notFound(exchange: HttpExchange) = exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1)

    private fun decode(bytes: ByteArray): Map<String, Any?> {
        val plain = JniUtil.decrypt(GZIPInputStream(bytes.inputStream()).readBytes())
        return mapAdapter.fromJson(String(plain, Charsets.UTF_8))!!
    }

    private fun encode(reply: Map<String, Any?>): ByteArray {
        val encrypted = JniUtil.encrypt(mapAdapter.toJson(reply).toByteArray(Charsets.UTF_8), null)
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(encrypted) }
        return out.toByteArray()
    }
}
