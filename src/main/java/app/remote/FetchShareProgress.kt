/*
 * Fetches share progress over GET by trying each candidate base in order, returning the first
 * decoded payload and remembering any successful base other than the default. executeOnce turns
 * 5xx replies, undecodable bodies and failed or empty envelopes into ApiException. Retryable
 * failures are counted, and if refreshSession then succeeds, one last attempt is made on
 * resolveApiBase. If nothing succeeds, an ApiException with code NETWORK is thrown.
 */
package app.remote

import okhttp3.Request
import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.ShareProgressData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches share progress data, trying each known API base in turn. */
internal suspend fun ApiClient.fetchShareProgress(endpoint: String): ShareProgressData = withContext(Dispatchers.IO) {
    // If resolveApiBase throws, a fixed URL serves as the default, and success on that URL is then
    // not remembered.
    val defaultBase = runCatching { resolveApiBase() }.getOrDefault("https://api.streaming.example/api".trimEnd('/'))
    var transientFailures = 0

    for (base in candidateBases()) {
        try {
            return@withContext executeOnce(base = base, endpoint = endpoint)
                .also { if (base != defaultBase) rememberBase(base) }
        } catch (error: Exception) {
            // When isClientError is true, the error ends the whole fetch at once, and no later
            // base is tried.
            if (isClientError(error)) throw error
            // Errors that are neither client errors nor retryable are dropped and only move on to
            // the next base.
            if (isRetryable(error)) transientFailures++
        }
    }

    // After transient failures, refresh the session once and retry on the current base.
    if (transientFailures > 0 && refreshSession()) {
        try {
            return@withContext executeOnce(base = resolveApiBase(), endpoint = endpoint)
        } catch (error: Exception) {
            // Any other failure of this retry falls through to the NETWORK exception.
            if (isClientError(error)) throw error
        }
    }

    throw ApiException("NETWORK", "\u0627\u062a\u0635\u0627\u0644 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f")
}

private suspend fun ApiClient.executeOnce(base: String, endpoint: String): ShareProgressData {
    val url = base + endpoint
    val request = Request.Builder()
        .url(url)
        .get()
        .build()
    // Local-host bases use localClient. `use` closes the response on every path, including the
    // throws below.
    return (if (ApiClient.isLocalHost(base)) localClient else defaultClient()).newCall(request).execute().use { response ->
        val body = response.body?.string().orEmpty()
        val status = response.code

        // The envelope's own error code wins here, so a 503 with a blank or undecodable code
        // becomes HTTP_503.
        if (status >= 500) {
            val code = runCatching {
                json.decodeFromString(ApiResponse.serializer(ShareProgressData.serializer()), body).error?.code
            }.getOrNull()
            throw ApiException(
                code?.takeIf { it.isNotBlank() } ?: "HTTP_$status",
                "\u062e\u0637\u0627\u06cc \u062f\u0627\u062e\u0644\u06cc \u0633\u0631\u0648\u0631 ($status)"
            )
        }

        val typed = runCatching {
            json.decodeFromString(ApiResponse.serializer(ShareProgressData.serializer()), body)
        }.getOrElse {
            // Because 5xx replies already threw, status is below 500 here and the code is always
            // ERROR.
            throw ApiException(
                if (status >= 500) "HTTP_$status" else "ERROR",
                "\u067e\u0627\u0633\u062e \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0632 \u0633\u0631\u0648\u0631 ($status)"
            )
        }
        // A 4xx reply with a well-formed envelope ends here with the server's error code and
        // message.
        if (!typed.ok || typed.data == null) {
            throw ApiException(typed.error?.code ?: "ERROR", typed.error?.message ?: "\u062e\u0637\u0627\u06cc \u0646\u0627\u0645\u0634\u062e\u0635 ($status)")
        }
        typed.data
    }
}
