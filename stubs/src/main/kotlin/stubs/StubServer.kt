// Stand-in for the app's backend (not the real server): a localhost HTTP server (JDK HttpServer)
// answering the app's /api/v1/... calls from catalog.json and in-memory state.
// Run alone (from /work/main):
//   mvn -q -f stubs/pom.xml package
//   java -cp 'stubs/target/telravo-stubs-1.0.jar:stubs/target/lib/*' stubs.StubServerKt 8080
// In tests: val s = StubServer.start(0); ... s.base ...; s.stop()
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.*
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

val json = Json { encodeDefaults = true; explicitNulls = false; ignoreUnknownKeys = true }

/** The text the bootstrap signature covers; the app's BootstrapVerifier must build the same. */
fun bootstrapCanonical(sigV: Int, appId: String, appName: String, serverTime: Long, activeApiBase: String, apiUrls: List<String>) =
    "$sigV\n$appId\n$appName\n$serverTime\n$activeApiBase\n${apiUrls.joinToString(",")}"

/** Lower-case hex HMAC-SHA256; the key is System property telravo.bootstrap.key (default telravo-dev-bootstrap-key). */
fun bootstrapSignature(text: String, key: String = System.getProperty("telravo.bootstrap.key", "telravo-dev-bootstrap-key")) =
    Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA256")) }.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }

class StubServer private constructor(private val http: HttpServer) {
    val port: Int = http.address.port
    val base = "http://localhost:$port/api"
    private val backend = Backend(json.decodeFromString(Catalog.serializer(), resource("catalog.json")!!.decodeToString()))

    /** What the app recorded, for tests to read. */
    val installs: List<JsonObject> get() = backend.installs
    val traffic: List<JsonObject> get() = backend.traffic
    val progress: Map<ProgressKey, ProgressEntry> get() = backend.progress

    fun stop() { http.stop(0); (http.executor as ExecutorService).shutdownNow() }

    companion object {
        @JvmStatic @JvmOverloads
        fun start(port: Int = 0): StubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            http.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
            return StubServer(http).also { s -> http.createContext("/") { s.handle(it) }; http.start() }
        }

        private fun resource(name: String) = StubServer::class.java.getResourceAsStream("/stubs/$name")?.use { it.readBytes() }
        private val TYPES = mapOf("mp4" to "video/mp4", "mkv" to "video/x-matroska", "m3u8" to "application/vnd.apple.mpegurl", "ts" to "video/mp2t", "png" to "image/png")
    }

    private inner class Req(val ex: HttpExchange) {
        val method: String = ex.requestMethod
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        val body: JsonObject by lazy {
            val text = ex.requestBody.readBytes().decodeToString()
            if (text.isBlank()) JsonObject(emptyMap())
            else runCatching { json.parseToJsonElement(text).jsonObject }.getOrElse { throw ApiError(400, "BAD_REQUEST", "بدنه‌ی JSON نامعتبر") }
        }
        // A local Host (e.g. 10.0.2.2 from an emulator) is kept in the URLs we hand out; anything else gets localhost.
        val root = ex.requestHeaders.getFirst("Host")?.takeIf { it.substringBeforeLast(':').trim('[', ']') in LOCAL }?.let { "http://$it" } ?: "http://localhost:$port"
        val api = "$root/api"
        val media = "$api/v1/media"
        val device: String = ex.requestHeaders.getFirst("X-Device-Id").orEmpty()
        val auth: String? = ex.requestHeaders.getFirst("Authorization")
        fun user(required: Boolean) = backend.userFor(auth, required)
        fun uid() = user(false)?.id
        fun str(k: String) = (body[k] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
        fun int(k: String) = str(k)?.toDoubleOrNull()?.toInt()
        fun bool(k: String) = (body[k] as? JsonPrimitive)?.let { it.booleanOrNull ?: it.intOrNull?.let { n -> n != 0 } } ?: false
        /** Announcement and share state belong to the user when signed in, else to the device. */
        fun owner() = uid()?.let { "u:$it" } ?: device.ifEmpty { null }?.let { "d:$it" } ?: "anon"
    }

    private fun handle(ex: HttpExchange) {
        try {
            val r = Req(ex)
            val path: String = ex.requestURI.rawPath
            when {
                path == "/mirrors/bootstrap.json" -> send(ex, 200, json.encodeToString(BootstrapData.serializer(), bootstrap(r.api)))
                path.startsWith("/r/") -> send(ex, 200, "تلراوو", "text/plain; charset=utf-8") // referral link landing
                path.startsWith("/api/") -> api(r, path.removePrefix("/api"))
                else -> throw notFound()
            }
        } catch (e: ApiError) {
            sendError(ex, e.status, e.code, e.message!!)
        } catch (e: Exception) {
            e.printStackTrace()
            sendError(ex, 500, "INTERNAL", "خطای سرور")
        } finally {
            ex.close()
        }
    }

    private fun api(r: Req, path: String) {
        val seg = path.trim('/').split('/')
        fun id() = seg[2].toIntOrNull() ?: throw notFound()
        val ex = r.ex
        val key = "${r.method} /${seg.take(2).joinToString("/")}"
        when ("${r.method} $path") {
            "GET /v1/bootstrap", "GET /v1/active" -> send(ex, 200, json.encodeToString(BootstrapData.serializer(), bootstrap(r.api)))
            "POST /v1/auth/register" -> ok(ex, backend.register(r.str("email"), r.str("password"), r.str("name")))
            "POST /v1/auth/login" -> ok(ex, backend.login(r.str("email"), r.str("password")))
            "POST /v1/auth/refresh" -> ok(ex, RefreshResult(backend.refresh(r.str("refresh_token"))))
            "POST /v1/auth/logout" -> { r.user(true); ok(ex, LogoutResult(backend.logout(r.auth!!.substring(7).trim()))) }
            "GET /v1/home" -> ok(ex, backend.home(r.uid(), r.media))
            "GET /v1/movies", "GET /v1/series" -> {
                val (page, cursor) = backend.page(if (path == "/v1/movies") "movie" else "series",
                    r.query["limit"]?.toIntOrNull(), r.query["cursor"], r.query["genre"], r.uid(), r.media)
                ok(ex, page, buildJsonObject { putJsonObject("page") { cursor?.let { put("next_cursor", it) }; put("has_more", cursor != null) } })
            }
            "GET /v1/genres" -> { r.uid(); ok(ex, GenresData(backend.genres)) }
            "GET /v1/search" -> ok(ex, backend.search(r.query["q"].orEmpty(), r.uid(), r.media))
            "POST /v1/progress", "PUT /v1/progress" -> ok(ex, ProgressWrap(backend.saveProgress(r.user(true)!!.id, r.int("item_id"),
                r.int("episode_id") ?: 0, r.int("position_sec"), r.int("duration_sec") ?: 0, r.bool("completed"), r.str("client_updated_at"))))
            "GET /v1/announcements" -> ok(ex, backend.announcements(r.owner()))
            "POST /v1/share/click" -> ok(ex, backend.shareClick(r.owner(), r.device, r.str("messenger"), r.str("context"), r.root))
            "GET /v1/share/progress" -> ok(ex, ShareProgressData(backend.shareProgress(r.owner(), r.device, r.root)))
            "POST /v1/telemetry/install", "POST /v1/telemetry/traffic" -> {
                (if (path.endsWith("install")) backend.installs else backend.traffic) += r.body
                ok(ex, Recorded(true))
            }
            else -> when {
                key == "GET /v1/items" && seg.size == 3 -> ok(ex, backend.view(backend.item(id()), r.uid(), true, r.media))
                (key == "POST /v1/play" || key == "POST /v1/download") && seg.size == 3 -> {
                    r.user(seg[1] == "download")
                    ok(ex, backend.ticket(seg[1], id(), r.int("stream_id"), r.int("episode_id"), r.api))
                }
                key == "POST /v1/announcements" && seg.size == 4 && seg[3] == "ack" -> ok(ex, backend.ack(r.owner(), id(), r.bool("dismiss")))
                (key == "GET /v1/media" || key == "HEAD /v1/media") && seg.size == 3 -> media(r, seg[2])
                else -> throw notFound("مسیر یافت نشد")
            }
        }
    }

    private fun bootstrap(api: String): BootstrapData {
        val app = BootstrapApp("telravo", "تلراوو", "in.telravo.app", "live", false, "$api/v1/media/logo.png")
        val nodes = listOf(EndpointNode(api, priority = 1))
        val time = System.currentTimeMillis() / 1000
        val sig = bootstrapSignature(bootstrapCanonical(1, app.id, app.name, time, api, nodes.map { it.url }))
        return BootstrapData(app, Endpoints(nodes), RouteMap(1, emptyMap()), time, 1, sig, api)
    }

    /** A file from stubs/media/: HEAD, one byte range (206), tickets for the video files. */
    private fun media(r: Req, file: String) {
        val bytes = file.takeIf { Regex("[\\w.-]+").matches(it) }?.let { resource("media/$it") } ?: throw notFound("فایل یافت نشد")
        backend.checkTicket(file, r.query["t"])
        val h = r.ex.responseHeaders
        h["Content-Type"] = TYPES[file.substringAfterLast('.')] ?: "application/octet-stream"
        h["Accept-Ranges"] = "bytes"
        val n = bytes.size
        var from = 0; var to = n - 1; var status = 200
        Regex("bytes=(\\d*)-(\\d*)").matchEntire(r.ex.requestHeaders.getFirst("Range")?.trim().orEmpty())?.destructured?.let { (a, b) ->
            if (a.isEmpty() && b.isEmpty()) return@let
            if (a.isEmpty()) from = n - minOf(b.toLong(), n.toLong()).toInt() // suffix: the last b bytes
            else { from = minOf(a.toLong(), n.toLong()).toInt(); if (b.isNotEmpty()) to = minOf(b.toLong(), n - 1L).toInt() }
            if (from >= n || from > to) {
                h["Content-Range"] = "bytes */$n"
                return sendError(r.ex, 416, "RANGE_NOT_SATISFIABLE", "بازه نامعتبر است")
            }
            status = 206
            h["Content-Range"] = "bytes $from-$to/$n"
        }
        val len = to - from + 1
        if (r.method == "HEAD") { h["Content-Length"] = "$len"; r.ex.sendResponseHeaders(status, -1) }
        else { r.ex.sendResponseHeaders(status, len.toLong()); r.ex.responseBody.write(bytes, from, len) }
    }

    private inline fun <reified T> ok(ex: HttpExchange, data: T, meta: JsonObject? = null) = send(ex, 200, buildJsonObject {
        put("ok", true); put("data", json.encodeToJsonElement(data)); meta?.let { put("meta", it) }
    }.toString())

    private fun sendError(ex: HttpExchange, status: Int, code: String, message: String) = send(ex, status, buildJsonObject {
        put("ok", false); putJsonObject("error") { put("code", code); put("message", message) }
    }.toString())

    private fun send(ex: HttpExchange, status: Int, body: String, type: String = "application/json; charset=utf-8") {
        val b = body.toByteArray()
        ex.responseHeaders["Content-Type"] = type
        if (ex.requestMethod == "HEAD") { ex.responseHeaders["Content-Length"] = "${b.size}"; ex.sendResponseHeaders(status, -1) }
        else { ex.sendResponseHeaders(status, b.size.toLong()); ex.responseBody.write(b) }
    }
}

private val LOCAL = setOf("localhost", "127.0.0.1", "10.0.2.2", "::1")

fun main(args: Array<String>) = println(StubServer.start(args.getOrNull(0)?.toIntOrNull() ?: 8080).base)
