package app.remote

import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.SearchResult
import okhttp3.Response
import okhttp3.Request

// Tries every known API base in turn; after transient failures the session is
// refreshed and the current base is tried once more.
class FallbackSearch(
    private val api: ApiClient,
    private val query: String,
) {
    suspend fun search(): SearchResult {
        // If no base resolves, this fixed default becomes the reference, so any differing base
        // that succeeds gets saved.
        val base = runCatching { api.resolveApiBase() }.getOrDefault("https://media-api.example/api".trimEnd('/'))
        val bases = ApiClient.candidateBases(api)
        var retryableFailures = 0
        for (candidate in bases) {
            try {
                return attempt(candidate, base)
            } catch (error: Exception) {
                // Fatal errors end the search at once and propagate; only transient ones count
                // toward the session refresh below.
                if (ApiClient.isClientError(api, error)) throw error
                if (ApiClient.isRetryable(api, error)) retryableFailures++
            }
        }
        if (retryableFailures > 0) {
            // A failed refresh, or a non-fatal error on the retry, ends in a NETWORK error.
            if (api.refreshSession()) {
                try {
                    val retryBase = api.resolveApiBase()
                    // the refreshed base is not saved again
                    return attempt(retryBase, retryBase)
                } catch (error: Exception) {
                    if (ApiClient.isClientError(api, error)) throw error
                }
            }
            throw ApiException("NETWORK", "اتصال برقرار نشد")
        }
        throw ApiException("NETWORK", "اتصال برقرار نشد")
    }

    private suspend fun attempt(candidate: String, base: String): SearchResult {
        val req = Request.Builder().apply {
            url(candidate + query)
            get()
        }.build()
        val client = if (candidate.isNotEmpty() && ApiClient.isLocalHost(candidate)) api.localClient else api.defaultClient()
        val response = client.newCall(req).execute()
        return response.use { parse(it) }.also {
            // A base is saved only after a successful parse from a base other than the one
            // resolved at the start.
            if (candidate != base) api.rememberBase(candidate)
        }
    }

    private fun parse(response: Response): SearchResult {
        val text = response.body?.string().orEmpty()
        val status = response.code
        if (status >= 500) {
            val code = runCatching {
                api.json.decodeFromString(ApiResponse.serializer(SearchResult.serializer()), text).error?.code
            }.getOrNull()
            // A blank or undecodable error code falls back to, e.g., HTTP_503.
            throw ApiException(code?.takeIf { it.isNotBlank() } ?: "HTTP_$status", "خطای داخلی سرور ($status)")
        }
        val parsed = runCatching {
            api.json.decodeFromString(ApiResponse.serializer(SearchResult.serializer()), text)
        }
        if (parsed.isFailure) throw ApiException("ERROR", "پاسخ نامعتبر از سرور ($status)")
        val body = parsed.getOrThrow()
        val data = body.data
        // ok=true with null data is still an error.
        if (!body.ok || data == null) {
            throw ApiException(body.error?.code ?: "ERROR", body.error?.message ?: "خطای نامشخص ($status)")
        }
        return data
    }
}
