/*
 * Talks to a catalog backend over HTTP and chooses among several API bases. A bootstrap document
 * lists endpoints and a route map, which applyBootstrap sorts, normalizes, saves in SettingsStore
 * and caches in atomic references. resolveApiBase gives the base in use from memory, then storage,
 * then a built-in default. candidateBases puts that base ahead of the known and built-in bases,
 * and send walks the list until one answers, remembering the base that worked. Most endpoint
 * methods turn a route name into a path with resolveRoute, build a JSON body or query string, and
 * run a helper on Dispatchers.IO, while cleartextAllowed records whether local development hosts
 * have answered.
 */
package app.remote

import app.bootstrap.BootstrapLoader
import app.home.LoadHomeData
import app.store.SettingsStore
import app.util.escapeJson
import `in`.telravo.app.data.model.AnnouncementAck
import `in`.telravo.app.data.model.AnnouncementsData
import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.AuthResult
import `in`.telravo.app.data.model.BootstrapData
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.EndpointNode
import `in`.telravo.app.data.model.GenresData
import `in`.telravo.app.data.model.HomeData
import `in`.telravo.app.data.model.ItemsPage
import `in`.telravo.app.data.model.LogoutResult
import `in`.telravo.app.data.model.MediaTicket
import `in`.telravo.app.data.model.ProgressPayload
import `in`.telravo.app.data.model.ProgressWrap
import `in`.telravo.app.data.model.SearchResult
import `in`.telravo.app.data.model.ShareClickResult
import `in`.telravo.app.data.model.ShareProgress
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

class ApiClient(@JvmField val sessionStore: SettingsStore) {

    companion object {
        /**
         * Content type for every non-GET body that send builds.
         */
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

        @JvmStatic
        fun isLocalHost(url: String): Boolean {
            return try {
                // java.net.URI returns an IPv6 host with its brackets, so both the bare and
                // bracketed loopback forms are compared. A URL with no host gives "", which is not
                // local.
                val host = java.net.URI(url).host?.lowercase(java.util.Locale.ROOT) ?: ""
                host == "localhost" || host == "127.0.0.1" || host == "10.0.2.2" || host == "::1" || host == "[::1]"
            } catch (_: Exception) { false }
        }

        // The static forms FallbackSearch, postRequestWithFallback and CandidateBasesContinuation call.
        @JvmStatic
        suspend fun candidateBases(owner: ApiClient) = owner.candidateBases()
        @JvmStatic
        fun isClientError(owner: ApiClient, e: Exception) = owner.isClientError(e)
        @JvmStatic
        fun isRetryable(owner: ApiClient, e: Exception) = owner.isRetryable(e)
    }

    /**
     * ignoreUnknownKeys lets responses carry extra fields without failing decoding.
     */
    internal val json = Json { ignoreUnknownKeys = true }
    internal val lock = Any()

    /**
     * Ordered bases from the last applied bootstrap. While it is empty, ensureBootstrap fetches a
     * bootstrap before candidates are listed, and candidateBases uses the stored mirrors instead.
     */
    private val baseUrls = AtomicReference<List<String>>(emptyList<String>())
    /**
     * The base in use. It is filled lazily by resolveApiBase and replaced by rememberBase whenever
     * another base succeeds.
     */
    private val activeBase = AtomicReference<String?>(null)
    /**
     * In-memory copy of the route map. It is loaded from SettingsStore on first use and replaced
     * by applyBootstrap.
     */
    private val routeMap = AtomicReference<Map<String, String>>(emptyMap())

    @JvmField
    val cleartextAllowed = AtomicReference<Boolean?>(null)

    @JvmField
    @Volatile
    var lastRequestMillis: Long = 0L

    @Volatile
    internal var lastHostCheckMillis: Long = 0L

    /** The base ActiveServerCheck probes: the stored api_base, else the base in use, read by checkActiveServer. */
    @JvmField
    @Volatile
    var probeBase: String? = null

    /**
     * Completed in the finally block of fetchBootstrap(forceRefresh), so it completes even when
     * that fetch throws. Later complete calls do nothing.
     */
    private val ready = CompletableDeferred<Unit>()

    @Volatile
    private var lastBootstrapMillis: Long = 0L

    /**
     * The three clients are built lazily from HttpClientProvider with different integer arguments.
     * Bootstrap requests use this one, local hosts use localClient, and other hosts use apiClient.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val bootstrapClient: Lazy<OkHttpClient> = lazy(HttpClientProvider(this, 1) as () -> OkHttpClient)

    @Suppress("UNCHECKED_CAST")
    private val apiClient by lazy(HttpClientProvider(this, 0) as () -> OkHttpClient)

    @Suppress("UNCHECKED_CAST")
    internal val localClient by lazy(HttpClientProvider(this, 2) as () -> OkHttpClient)

    fun defaultClient(): OkHttpClient = apiClient

    private fun normalizeBase(value: String): String {
        val trimmed = value.trim().trimEnd('/')
        if (trimmed.isEmpty()) return ""
        if (!trimmed.startsWith("http://", ignoreCase = true) &&
            !trimmed.startsWith("https://", ignoreCase = true)
        ) return ""
        // The check looks for "/api" anywhere after the scheme, so a path such as "/apis" also
        // counts as already having it.
        val withApi = if (trimmed.substringAfter("://").contains("/api", ignoreCase = true)) trimmed else "$trimmed/api"
        return withApi.trimEnd('/')
    }

    /**
     * Leaves a non-local endpoint as it is, apart from trailing slashes. A local endpoint is
     * replaced by the current base only when that base is local and cleartextAllowed is true. An
     * unparsable host is returned trimmed.
     */
    private fun resolveHost(host: String, endpoint: String): String {
        return try {
            val uri = java.net.URI(host)
            val domain = uri.host?.lowercase(java.util.Locale.ROOT) ?: ""
            when {
                // A local endpoint is swapped for the current base only when that is local and allowed too
                domain in setOf("localhost", "127.0.0.1", "10.0.2.2", "::1", "[::1]") -> {
                    val local = endpoint.trimEnd('/')
                    if (isLocalHost(local) && cleartextAllowed.get() == true) local else host.trimEnd('/')
                }

                else -> host.trimEnd('/')
            }
        } catch (_: Exception) {
            host.trimEnd('/')
        }
    }

    internal fun isCleartextBlocked(url: String): Boolean {
        // Non-local URLs are never blocked. A local URL in the unknown (null) state is not blocked
        // either, so it gets one chance to be tried.
        if (!isLocalHost(url)) return false
        // Blocked only once the local host is known to be unusable
        return cleartextAllowed.get() == false
    }


    /**
     * Looks up a route name in the cached map and falls back to maskedPath when the name is
     * missing or blank. Example: a map entry "home" to "x/y" gives "/x/y". While the stored map is
     * empty, every call reads SettingsStore again.
     */
    suspend fun resolveRoute(
        canonicalRoute: String,
        maskedPath: String,
    ): String {
        var routes = routeMap.get()
        if (routes.isEmpty()) {
            routes = sessionStore.getRouteMap()
            if (routes.isNotEmpty()) routeMap.set(routes)
        }

        val mapped = routes[canonicalRoute]

        if (mapped.isNullOrBlank()) return maskedPath

        return if (mapped.startsWith("/")) mapped else "/$mapped"
    }

    /**
     * Always starts with "?limit=". Cursor and genre are URL-encoded and left out when blank.
     * Example: limit 20 with cursor "a b" gives "?limit=20&cursor=a+b".
     */
    private fun buildQuery(limit: Int, cursor: String?, genre: String?): String {
        val params = mutableListOf<String>()
        params.add("limit=$limit")
        if (!cursor.isNullOrBlank()) params.add("cursor=${java.net.URLEncoder.encode(cursor, Charsets.UTF_8.name())}")
        if (!genre.isNullOrBlank()) params.add("genre=${java.net.URLEncoder.encode(genre, Charsets.UTF_8.name())}")
        return "?" + params.joinToString("&")
    }

    /**
     * Leaves out null ids. Example: streamId 5 with no episode gives {"stream_id":5}, and both
     * null give {}.
     */
    private fun buildWatchBody(streamId: Int?, episodeId: Int?): String {
        val parts = mutableListOf<String>()
        if (streamId != null) parts.add("\"stream_id\":$streamId")
        if (episodeId != null) parts.add("\"episode_id\":$episodeId")
        return "{" + parts.joinToString(",") + "}"
    }

    internal fun isClientError(e: Exception): Boolean {
        // Cancellation and any ApiException whose code is not in the transient set count as client
        // errors. Example: "HTTP_404" is a client error, while "HTTP_503" is not.
        return e is CancellationException || e is ApiException && e.code !in setOf(
            "NETWORK", "BOOTSTRAP", "DISCOVERY", "ERROR", "INTERNAL", "SERVER",
            "HTTP_500", "HTTP_502", "HTTP_503", "HTTP_504"
        )
    }

    internal fun isRetryable(e: Exception): Boolean {
        // Uses the same code set as isClientError, and any IOException also counts as retryable.
        // send moves on to the next base only when an error is retryable and not a client error.
        return e is IOException || e is ApiException && e.code in setOf(
            "NETWORK", "BOOTSTRAP", "DISCOVERY", "ERROR", "INTERNAL", "SERVER",
            "HTTP_500", "HTTP_502", "HTTP_503", "HTTP_504"
        )
    }

    // Accepts the bootstrap document either bare or wrapped in an ApiResponse.
    internal fun fetchBootstrap(request: Request, viaBootstrapClient: Boolean): BootstrapData {
        // Picks the dedicated bootstrap client when asked, otherwise the local or general client
        // depending on the host.
        val client = if (viaBootstrapClient) bootstrapClient.value
            else if (isLocalHost(request.url.toString())) localClient
            else apiClient
        client.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            val successful = response.isSuccessful
            val status = response.code
            // A failed response with an empty body cannot be decoded, so it becomes an
            // HTTP_<status> error straight away. A failed response whose body still decodes is
            // returned like a successful one.
            if (!successful && text.isBlank()) {
                throw ApiException("HTTP_$status", "\u067e\u0627\u0633\u062e \u062e\u0627\u0644\u06cc ($status)")
            }
            // The bare form is tried first, and its decode failure is swallowed. If the wrapped
            // decode also fails, its serialization exception reaches the caller.
            val direct = runCatching { json.decodeFromString(BootstrapData.serializer(), text) }.getOrNull()
            if (direct != null) return direct
            val wrapped = json.decodeFromString(ApiResponse.serializer(BootstrapData.serializer()), text)
            if (!wrapped.ok || wrapped.data == null) {
                // A wrapper without an error object is reported as code "ERROR".
                val code = wrapped.error?.code ?: "ERROR"
                val message = wrapped.error?.message ?: "\u062e\u0637\u0627\u06cc \u0646\u0627\u0645\u0634\u062e\u0635 ($status)"
                throw ApiException(code, message)
            }
            return wrapped.data
        }
    }

    // Current base first, then the known endpoints and the built-in fallbacks; blocked local hosts are dropped.
    internal suspend fun candidateBases(): List<String> {
        // May fetch the bootstrap first, so this can do network I/O when no base list is known
        // yet.
        ensureBootstrap(false)
        val current = resolveApiBase()
        val stored = sessionStore.getApiMirrors()
        val known = baseUrls.get()
        // Stored mirrors are used only while no bootstrap has filled baseUrls.
        val list = if (known.isNotEmpty()) known else stored
        val defaultBase = "https://catalog-host.example".trimEnd('/') + "/api"
        val all = listOf(current) + list + listOf(
            "https://catalog-host.example/api".trimEnd('/'),
            defaultBase,
            "https://www.catalog-host.example/api",
        )
        // distinct keeps the first occurrence, so the current base keeps its leading place even
        // when it also appears among the known bases.
        return all.map { normalizeBase(it) }
            .filter { !it.isBlank() }
            .distinct()
            .filter { !isCleartextBlocked(it) }
    }

    private suspend fun ensureBootstrap(force: Boolean): Unit = withContext(Dispatchers.IO) {
        // A forced call always fetches. Otherwise the fetch is skipped once any base list is
        // known.
        if (!force && baseUrls.get().isNotEmpty()) return@withContext
        try {
            refreshBootstrap()
        } catch (e: Exception) {
            // Without a bootstrap the stored and built-in bases are still tried.
            if (e is CancellationException) throw e
        }
    }

    suspend fun refreshBootstrap(): BootstrapData = withContext(Dispatchers.IO) {
        // The request goes to whatever base is current, using the bootstrap client.
        // lastBootstrapMillis is stamped only after the bootstrap has been applied without an
        // error.
        val request = Request.Builder().url(resolveApiBase() + "/v1/bootstrap").build()
        val data = fetchBootstrap(request, true)
        applyBootstrap(data)
        lastBootstrapMillis = System.currentTimeMillis()
        data
    }

    // The bootstrap from the sources BootstrapFetch tries, kept as the last good one; not applied here.
    suspend fun fetchBootstrap(forceRefresh: Boolean = false): BootstrapData {
        try {
            // Returns the saved bootstrap when there is one, unless forceRefresh is set. A newly
            // fetched bootstrap is saved before it is returned.
            if (!forceRefresh) BootstrapLoader.loadBootstrapData()?.let { return it }
            return BootstrapFetch(this).fetch().also { BootstrapLoader.saveBootstrapData(it) }
        } finally {
            ready.complete(Unit)
        }
    }

    /**
     * When nothing is saved, the overload it calls checks the cache again and then fetches, which
     * also completes ready.
     */
    suspend fun loadBootstrap(): BootstrapData = BootstrapLoader.loadBootstrapData() ?: fetchBootstrap()

    // Returns once the first bootstrap fetch has finished, whether it worked or not.
    suspend fun awaitReady() = ready.await()

    @Suppress("UNCHECKED_CAST")
    suspend fun checkActiveServer(force: Boolean): Boolean {
        // probeBase must be set before ActiveServerCheck runs, because the check reads this shared
        // field.
        probeBase = sessionStore.apiBase.first() ?: activeBase.get()
        return withContext(Dispatchers.IO, ActiveServerCheck(this, force, null) as suspend CoroutineScope.() -> Boolean)
    }

    // Re-fetches the bootstrap at most once per 15 s; true when that changed the active base.
    internal suspend fun refreshSession(): Boolean = ThrottledBootstrapCheck(this)()

    internal suspend fun rememberBase(url: String) {
        // An empty URL is ignored. Otherwise the base is kept in memory and saved to storage.
        val base = url.trimEnd('/')
        if (base.isEmpty()) return
        activeBase.set(base)
        sessionStore.saveApiBase(base)
    }

    suspend fun applyBootstrap(data: BootstrapData) {
        // If the current base cannot be resolved, the built-in base is used as the reference for
        // resolveHost.
        val current = runCatching { resolveApiBase() }
            .getOrElse { "https://catalog-host.example/api".trimEnd('/') }
        val active = data.activeApiBase.trimEnd('/').takeUnless { it.isBlank() }
        // Endpoints are sorted by ascending priority, then weight, then URL before they are
        // normalized and deduplicated.
        val ordered = data.endpoints.api.sortedWith(
            compareBy<EndpointNode>({ it.priority }, { it.weight }, { it.url })
        )
        val urls = ordered
            .map { resolveHost(it.url.trimEnd('/'), current) }
            .map { normalizeBase(it) }
            .filter { !it.isBlank() }
            .distinct()
            .toMutableList()
        if (active != null) {
            val preferred = normalizeBase(resolveHost(active, current))
            if (!preferred.isBlank()) {
                urls.remove(preferred)
                urls.add(0, preferred)
            }
        }
        // An empty endpoint list leaves the previous bases, active base and stored endpoints as
        // they were. The route map is only replaced when the new one is non-empty.
        if (urls.isNotEmpty()) {
            baseUrls.set(urls)
            rememberBase(urls.first())
            sessionStore.saveApiEndpoints(urls)
        }
        if (data.routeMap.map.isNotEmpty()) {
            routeMap.set(data.routeMap.map)
            sessionStore.saveRouteMap(data.routeMap.map)
        }
    }

    suspend fun resolveApiBase(): String {
        val cached = activeBase.get()
        // A cached local base is skipped once local cleartext has failed. In that case the stored
        // base, or the built-in one, is read and cached instead.
        if (cached != null && !isCleartextBlocked(cached)) return cached.trimEnd('/')
        val stored = sessionStore.apiBase.first()
        val base = (stored ?: "https://catalog-host.example/api").trimEnd('/')
        activeBase.set(base)
        return base
    }

    // Tries each candidate base in turn and moves on only after a transient failure.
    private suspend inline fun send(method: String, path: String, body: String?): String {
        var lastError: Exception? = null
        for (base in candidateBases()) {
            // GET has no body. Any other method sends the given body, or an empty string, as JSON.
            val requestBody = if (method == "GET") null else (body ?: "").toRequestBody(JSON_MEDIA_TYPE)
            val request = Request.Builder().url(base + path).method(method, requestBody).build()
            val client = if (isLocalHost(base)) localClient else apiClient
            try {
                client.newCall(request).execute().use { response ->
                    val text = response.body?.string() ?: ""
                    // This exception is thrown inside the try, so it goes through the same retry
                    // decision as network errors: HTTP 500, 502, 503 and 504 move on to the next
                    // base, and other statuses are thrown at once.
                    if (!response.isSuccessful) {
                        throw ApiException("HTTP_${response.code}", response.message)
                    }
                    // A local success marks cleartext as allowed, and the base that answered
                    // becomes the active one.
                    if (isLocalHost(base)) cleartextAllowed.set(true)
                    lastRequestMillis = System.currentTimeMillis()
                    if (activeBase.get() != base) rememberBase(base)
                    return text
                }
            } catch (e: Exception) {
                // An I/O failure on a local base marks it blocked, so later candidate lists leave
                // it out.
                if (e is IOException && isLocalHost(base)) cleartextAllowed.set(false)
                if (isClientError(e) || !isRetryable(e)) throw e
                lastError = e
            }
        }
        // If the candidate list is empty, or every base failed in a retryable way, this throws the
        // last error or a NETWORK ApiException.
        throw lastError ?: ApiException("NETWORK", "\u062e\u0637\u0627\u06cc \u0646\u0627\u0645\u0634\u062e\u0635")
    }

    suspend fun register(email: String, password: String, name: String?): AuthResult {
        val path = resolveRoute("auth", "/v1/auth")
        // Each field ends with a comma and platform is always last, so leaving out a blank name
        // still gives valid JSON. User strings go through escapeJson.
        val bodyBuilder = StringBuilder("{")
        bodyBuilder.append("\"email\":\"${escapeJson(email)}\",")
        bodyBuilder.append("\"password\":\"${escapeJson(password)}\",")
        if (!name.isNullOrBlank()) bodyBuilder.append("\"name\":\"${escapeJson(name)}\",")
        bodyBuilder.append("\"platform\":\"android\"}")
        val body = bodyBuilder.toString()
        val url = path + "/register"
        return withContext(Dispatchers.IO) { PostWithFailover(this@ApiClient, url, body).run() }
    }

    suspend fun login(email: String, password: String): AuthResult {
        val path = resolveRoute("auth", "/v1/auth")
        val body = "{" +
            "\"email\":\"${escapeJson(email)}\"," +
            "\"password\":\"${escapeJson(password)}\"," +
            "\"platform\":\"android\"}"
        val url = path + "/login"
        // The POST goes through apiPostWithRetry.
        return withContext(Dispatchers.IO) { apiPostWithRetry(url, body) }
    }


    suspend fun logout(): LogoutResult? {
        val url = resolveRoute("auth", "/v1/auth") + "/logout"
        // The logout POST is sent without a body argument.
        return withContext(Dispatchers.IO) { RetryingPostCall(this@ApiClient, url).invoke() }
    }


    suspend fun home(): HomeData {
        val path = resolveRoute("home", "/v1/home")
        return withContext(Dispatchers.IO) { fetchData(path) }
    }

    // Built from the first pages of movies and series when home itself can't be had.
    suspend fun fallbackHome(): HomeData = coroutineScope { LoadHomeData(this@ApiClient)(this) }

    suspend fun movies(cursor: String? = null, genre: String?, limit: Int): ItemsPage {
        val url = resolveRoute("movies", "/v1/movies") + buildQuery(limit, cursor, genre)
        return withContext(Dispatchers.IO) { fetchItems(url) }
    }

    suspend fun series(cursor: String? = null, genre: String?, limit: Int): ItemsPage {
        val url = resolveRoute("series", "/v1/series") + buildQuery(limit, cursor, genre)
        return withContext(Dispatchers.IO) { PageFetcher(this@ApiClient, url).fetch() }
    }

    suspend fun search(query: String): SearchResult {
        val path = resolveRoute("search", "/v1/search")
        // A mapped route may already contain a query, so q is added with "&" in that case.
        // Example: "/v1/search" with "a b" gives "/v1/search?q=a+b".
        val sep = if (path.contains("?")) "&" else "?"
        val url = "$path${sep}q=${java.net.URLEncoder.encode(query, Charsets.UTF_8.name())}"
        return withContext(Dispatchers.IO) { FallbackSearch(this@ApiClient, url).search() }
    }

    suspend fun genres(): GenresData {
        val path = resolveRoute("genres", "/v1/genres")
        return withContext(Dispatchers.IO) { fallbackFetch(path) }
    }

    suspend fun detail(id: Int): CatalogItem {
        // Example: id 42 with no mapping gives "/v1/items/42".
        val path = resolveRoute("detail", "/v1/items") + "/" + id
        return withContext(Dispatchers.IO, FetchLambda(this, path))
    }


    suspend fun play(
        movieId: Int,
        streamId: Int?,
        episodeId: Int?
    ): MediaTicket {
        val url = resolveRoute("play", "/v1/play") + "/" + movieId
        // Only the ids that are present are sent, so a movie without a stream or episode gets {}.
        val body = buildWatchBody(streamId, episodeId)
        return withContext(Dispatchers.IO) { retryRequest(url, body) }
    }

    suspend fun download(
        movieId: Int,
        streamId: Int?
    ): MediaTicket {
        val url = resolveRoute("download", "/v1/download") + "/" + movieId
        val body = buildWatchBody(streamId, null)
        return withContext(Dispatchers.IO) { fallbackPost(url, body) }
    }


    suspend fun reportProgress(payload: ProgressPayload): ProgressWrap? {
        val path = resolveRoute("progress", "/v1/progress")
        // Unlike the other bodies, this one is produced by the serializer rather than built by
        // hand.
        val json = json.encodeToString(ProgressPayload.serializer(), payload)
        return withContext(Dispatchers.IO) { putWithFallback(path, json) }
    }


    suspend fun announcements(): AnnouncementsData {
        val path = resolveRoute("announcements", "/v1/announcements")
        return withContext(Dispatchers.IO) { FallbackFetcher(this@ApiClient, path).fetch() }
    }

    suspend fun acknowledgeAnnouncement(id: Int, dismiss: Boolean): AnnouncementAck {
        val url = resolveRoute("announcements", "/v1/announcements") + "/" + id + "/ack"
        val body = "{\"dismiss\":$dismiss}"
        return withContext(Dispatchers.IO) { postRequestWithFallback(this@ApiClient, url, body) }
    }


    suspend fun shareClick(messenger: String, context: String, platform: String): ShareClickResult {
        val path = resolveRoute("share_click", "/v1/share/click")
        val parts = mutableListOf<String>()
        parts.add("\"messenger\":\"${escapeJson(messenger)}\"")
        parts.add("\"context\":\"${escapeJson(context)}\"")
        parts.add("\"platform\":\"${escapeJson(platform)}\"")
        val body = "{" + parts.joinToString(",") + "}"
        return withContext(Dispatchers.IO) { baseUrlPostRetry(this@ApiClient, path, body) }
    }

    suspend fun shareProgress(): ShareProgress =
        withContext(Dispatchers.IO) {
            // The route is resolved inside the IO context, and only the progress field of the
            // result is returned.
            val path = resolveRoute("share_progress", "/v1/share/progress")
            fetchShareProgress(path)
        }.progress


    suspend fun logTraffic(bytes: Long, metric: String, streamJti: String?) {
        val path = resolveRoute("telemetry", "/v1/telemetry/traffic")
        val parts = mutableListOf<String>()
        parts.add("\"bytes\":$bytes")
        parts.add("\"metric\":\"${escapeJson(metric)}\"")
        // A non-null jti is included even when it is empty.
        if (streamJti != null) parts.add("\"jti\":\"${escapeJson(streamJti)}\"")
        val body = "{" + parts.joinToString(",") + "}"
        // Fire and forget: the result of the POST is not looked at.
        withContext(Dispatchers.IO) { postIgnoringResponse(path, body) }
    }

    suspend fun postTelemetryInstall(
        deviceId: String,
        source: String,
        campaign: String?,
        manufacturer: String,
        model: String,
        sdkInt: Int,
    ): Boolean = TelemetryInstaller(this, deviceId, source, campaign, manufacturer, model, sdkInt).install()

}

/**
 * Lets code in this module call isLocalHost on an instance by forwarding to the companion
 * function.
 */
internal fun ApiClient.isLocalHost(url: String) = ApiClient.isLocalHost(url)

/**
 * Forwards to escapeJson so that strings can be escaped with method syntax.
 */
internal fun String.jsonEscape() = escapeJson(this)
