/*
 * Fetches one page of items by trying each candidate base URL in turn and returning the first page
 * that parses. An exception for which isClientError is true stops everything at once. Failures
 * that pass isRetryable are counted, and if any occurred, a successful refreshSession allows one
 * more request against the resolved base. requestItems turns 5xx statuses, bodies that don't parse
 * and unsuccessful envelopes into ApiException.
 */
package app.remote

import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.ItemsPage
import okhttp3.Request

/**
 * Sequential fallback try for paginated Items lists.
 */
suspend fun ApiClient.fetchItems(path: String): ItemsPage {
    val defaultBase = "https://media.example/api".trimEnd('/')
    // If resolving throws, the default URL stands in as firstBase, so a success on that URL is not
    // remembered.
    val firstBase = try { resolveApiBase() } catch (_: Throwable) { defaultBase }
    var transientErrors = 0
    for (base in candidateBases()) {
        try {
            val data = requestItems(base, path)
            if (base != firstBase) rememberBase(base)
            return data
        } catch (e: Exception) {
            // A fatal error propagates at once, skipping the remaining bases and the session
            // refresh.
            if (isClientError(e)) throw e
            // Other failures are silently dropped and do not by themselves enable the refresh
            // path.
            if (isRetryable(e)) transientErrors++
        }
    }
    if (transientErrors > 0) {
        if (refreshSession()) {
            try { return requestItems(resolveApiBase(), path) }
            catch (retry: Exception) { if (isClientError(retry)) throw retry }
        }
    }
    throw ApiException("NETWORK", "اتصال برقرار نشد")
}

private suspend fun ApiClient.requestItems(base: String, path: String): ItemsPage {
    val request = Request.Builder()
        .url(base + path)
        .get()
        .build()
    val client = if (base.isNotEmpty() && isLocalHost(base)) localClient else defaultClient()
    client.newCall(request).execute().use { resp ->
        val body = resp.body?.string().orEmpty()
        val status = resp.code
        if (status >= 500) {
            val serverCode = try {
                json.decodeFromString(ApiResponse.serializer(ItemsPage.serializer()), body)
                    .error?.code
            } catch (_: Throwable) { null }
            // For example, a 503 whose body has no usable error code yields code "HTTP_503".
            throw ApiException(serverCode?.takeIf { it.isNotBlank() } ?: "HTTP_$status", "خطای داخلی سرور ($status)")
        }
        val parsed = try {
            json.decodeFromString(ApiResponse.serializer(ItemsPage.serializer()), body)
        } catch (_: Throwable) {
            throw ApiException("ERROR", "پاسخ نامعتبر از سرور ($status)")
        }
        val data = parsed.data
        // A parsed envelope with ok false or null data raises the server's code and message,
        // falling back to "ERROR".
        if (!parsed.ok || data == null) {
            throw ApiException(parsed.error?.code ?: "ERROR", parsed.error?.message ?: "خطای نامشخص ($status)")
        }
        return data
    }
}
