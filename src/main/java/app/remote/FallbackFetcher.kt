/*
 * Fetches announcements data by sending a GET for a fixed path to each base that ApiClient offers,
 * and returns the first decoded payload that succeeds. A base that worked is saved only when it
 * differs from the resolved base. Client errors end the fetch at once. Retryable failures are
 * recorded, so that after the loop a successful session refresh earns a single retry. Every other
 * outcome ends in a NETWORK ApiException.
 */
package app.remote

import okhttp3.Response
import okhttp3.Request
import `in`.telravo.app.data.model.AnnouncementsData
import `in`.telravo.app.data.model.ApiResponse

/**
 * Runs a GET request for a path against each candidate API base in turn.
 * If a transient error was seen, refreshes the session once and retries
 * with the current base before giving up.
 */
class FallbackFetcher(private val service: ApiClient, private val path: String) {

    suspend fun fetch(): AnnouncementsData {
        var sawTransient = false
        // If resolving fails, a fixed default is used, so the comparison before rememberBase still
        // has a value.
        val resolvedBase = runCatching { service.resolveApiBase() }
            .getOrDefault("https://backend.example/api".trimEnd('/'))

        fun getFrom(owner: ApiClient, base: String): AnnouncementsData {
            val request = Request.Builder().apply {
                url("$base$path")
                get()
            }.build()
            // Local hosts use localClient, while empty or remote bases use defaultClient.
            val httpClient = if (base.isNotEmpty()) {
                if (service.isLocalHost(base)) service.localClient else service.defaultClient()
            } else service.defaultClient()
            val call = httpClient.newCall(request)
            val rawResponse: Response = call.execute()
            // The use block closes the response on every path, including the throws below.
            rawResponse.use { response ->
                val body = response.body?.string().orEmpty()
                val status = response.code
                // A nonblank error code in the body wins for 5xx responses; for example, a 503
                // with no parsable code throws "HTTP_503".
                if (status >= 500) {
                    val code = runCatching { owner.json.decodeFromString(
                        ApiResponse.serializer(AnnouncementsData.serializer()), body).error?.code
                    }.getOrNull()
                    throw ApiException(code?.takeIf { it.isNotBlank() } ?: "HTTP_$status", "خطای داخلی سرور ($status)")
                }
                val parsed = runCatching { owner.json.decodeFromString(
                    ApiResponse.serializer(AnnouncementsData.serializer()), body) }.getOrNull()
                    ?: throw ApiException(if (status >= 500) "HTTP_$status" else "ERROR", "پاسخ نامعتبر از سرور ($status)")
                // An envelope that parses but has ok false or null data throws its own error code,
                // or "ERROR" when it has none.
                if (!parsed.ok || parsed.data == null) throw ApiException(parsed.error?.code ?: "ERROR",
                    parsed.error?.message ?: "خطای نامشخص ($status)")
                val data = parsed.data
                return data
            }
        }

        for (base in service.candidateBases()) {
            try {
                val data = getFrom(service, base)
                if (base != resolvedBase) service.rememberBase(base)
                return data
            } catch (error: Exception) {
                // Client errors abort the fetch; any other failure moves on to the next base.
                if (service.isClientError(error)) throw error
                if (service.isRetryable(error)) sawTransient = true
            }
        }
        if (sawTransient && service.refreshSession()) {
            try {
                val retryBase = service.resolveApiBase()
                return getFrom(service, retryBase)
            } catch (error: Exception) {
                // Non-client failures here fall through to the final NETWORK error.
                if (service.isClientError(error)) throw error
            }
        }
        throw ApiException("NETWORK", "اتصال برقرار نشد")
    }

}
