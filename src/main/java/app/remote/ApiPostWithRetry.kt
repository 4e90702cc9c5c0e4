/*
 * Sends a JSON POST and returns the AuthResult, trying each base from candidateBases in order
 * until one call succeeds. Each attempt goes through attemptOnce, which turns 5xx statuses,
 * unreadable bodies and failed envelopes into ApiException. After a retryable failure,
 * refreshSession gates one last try on the current resolveApiBase.
 */
package app.remote

import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.AuthResult
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun ApiClient.apiPostWithRetry(path: String, payload: String): AuthResult {
    // If resolveApiBase throws, a fixed URL stands in; it is used only to decide whether to
    // remember a base.
    val resolvedBase = runCatching {
        resolveApiBase()
    }.getOrDefault("https://media.example/api".trimEnd('/'))
    var hadTransientError = false
    for (base in candidateBases()) {
        try {
            val result = attemptOnce(base, path, payload)
            // Only a base that differs from the resolvedBase is saved, so a success on the default
            // base leaves the stored choice unchanged.
            if (base != resolvedBase) rememberBase(base)
            return result
        } catch (e: Exception) {
            // Fatal errors propagate to the caller at once, skipping the remaining bases.
            if (isClientError(e)) throw e
            // Exceptions that are neither client errors nor retryable are dropped: the loop moves
            // on without enabling the session refresh.
            if (isRetryable(e)) hadTransientError = true
        }
    }
    // After a transient failure, refresh the session and try the current base once more.
    if (hadTransientError && refreshSession()) {
        try {
            return attemptOnce(resolveApiBase(), path, payload)
        } catch (e: Exception) {
            if (isClientError(e)) throw e
        }
    }
    // Reached when every base failed and either no refresh was due, the refresh returned false, or
    // the final try failed without a client error.
    throw ApiException("NETWORK", "اتصال برقرار نشد")
}

private fun ApiClient.attemptOnce(base: String, path: String, payload: String): AuthResult {
    val request = Request.Builder()
        .url(base + path)
        .method("POST", payload.toRequestBody(ApiClient.JSON_MEDIA_TYPE))
        .build()
    // Local-host bases use localClient; all other bases use the client from defaultClient().
    val clientToUse = if (base.isNotEmpty() && isLocalHost(base)) {
        localClient
    } else {
        defaultClient()
    }
    return clientToUse.newCall(request).execute().use { response ->
        val raw = response.body?.string().orEmpty()
        val statusCode = response.code
        if (statusCode >= 500) {
            val codeFromBody = runCatching {
                json.decodeFromString(
                    ApiResponse.serializer(AuthResult.serializer()),
                    raw
                )
            }.getOrNull()?.error?.code
            // A 503 whose body has no usable error code yields "HTTP_503".
            val code = if (codeFromBody.isNullOrBlank()) "HTTP_$statusCode" else codeFromBody
            throw ApiException(code, "خطای داخلی سرور ($statusCode)")
        }
        // Any status below 500, including 4xx, is decoded as an ApiResponse envelope.
        val parsed = runCatching {
            json.decodeFromString(
                ApiResponse.serializer(AuthResult.serializer()),
                raw
            )
        }.getOrNull()
        if (parsed == null) {
            throw ApiException("ERROR", "پاسخ نامعتبر از سرور ($statusCode)")
        }
        val apiSuccess = parsed.data
        // ok false or null data both throw, using the body's error code and message when present.
        if (!parsed.ok || apiSuccess == null) {
            val code = parsed.error?.code ?: "ERROR"
            val message = parsed.error?.message ?: "خطای نامشخص ($statusCode)"
            throw ApiException(code, message)
        }
        apiSuccess
    }
}
