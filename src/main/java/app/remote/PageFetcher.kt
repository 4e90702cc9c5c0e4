/*
 * Fetches one ItemsPage by trying each candidate API base in order through requestFrom, which runs
 * a blocking GET and unwraps the ApiResponse envelope. A client error stops the loop at once,
 * while retryable failures are counted. If any were counted and the session refresh succeeds, one
 * more attempt goes to the resolved base. A base that serves the page but differs from the
 * preferred one is remembered on the ApiClient.
 */
package app.remote

import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.ItemsPage
import okhttp3.Request

/**
 * Requests [path] from each known API base in turn and returns the first page that is served.
 */
class PageFetcher(
    private val api: ApiClient,
    private val path: String,
) {
    suspend fun fetch(): ItemsPage {
        var transientFailures = 0
        // If resolving the base throws, a fixed default is used so the comparison below still has
        // a value.
        val preferredBase = runCatching { api.resolveApiBase() }
            .getOrElse { "https://service.example/api".trimEnd('/') }
        val bases = api.candidateBases()
        for (base in bases) {
            try {
                val page = requestFrom(base)
                if (base != preferredBase) api.rememberBase(base)
                return page
            } catch (exception: Exception) {
                // A fatal error is rethrown at once, so the remaining bases are not tried.
                if (api.isClientError(exception)) throw exception
                if (api.isRetryable(exception)) transientFailures++
            }
        }

        // Only one extra attempt is made, and only when at least one failure was retryable; other
        // non-client errors alone skip it.
        if (transientFailures > 0 && api.refreshSession()) {
            try {
                return requestFrom(api.resolveApiBase())
            } catch (exception: Exception) {
                // Any other failure of the retry is dropped and falls through to the NETWORK
                // error.
                if (api.isClientError(exception)) throw exception
            }
        }
        throw ApiException("NETWORK", "اتصال برقرار نشد")
    }

    private suspend fun requestFrom(base: String): ItemsPage {
        val request = Request.Builder()
            .url(base + path)
            .get()
            .build()

        // Local-host bases go through the separate localClient.
        val client = if (base.isNotEmpty() && api.isLocalHost(base)) api.localClient else api.defaultClient()
        return client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            val status = response.code
            // The body's error code is used when present and not blank; otherwise status 503, for
            // example, gives "HTTP_503".
            if (status >= 500) {
                val errorCode = runCatching {
                    api.json.decodeFromString(ApiResponse.serializer(ItemsPage.serializer()), body).error?.code
                }.getOrNull()
                val code = errorCode?.takeIf { it.isNotBlank() } ?: "HTTP_$status"
                throw ApiException(code, "خطای داخلی سرور ($status)")
            }
            val envelope = runCatching {
                api.json.decodeFromString(ApiResponse.serializer(ItemsPage.serializer()), body)
            }.getOrElse {
                throw ApiException(if (status >= 500) "HTTP_$status" else "ERROR", "پاسخ نامعتبر از سرور ($status)")
            }
            // A response that parses but has ok false or null data still fails, with the
            // envelope's code or "ERROR".
            if (!envelope.ok || envelope.data == null) {
                throw ApiException(envelope.error?.code ?: "ERROR", envelope.error?.message ?: "خطای نامشخص ($status)")
            }
            envelope.data
        }
    }
}
