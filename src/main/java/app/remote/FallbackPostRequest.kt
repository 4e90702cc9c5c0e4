/*
 * Posts a JSON payload to each base from candidateBases in turn and returns the MediaTicket from
 * the first reply whose envelope is ok and carries data. A non-primary base that succeeds is
 * passed to rememberBase. Errors matched by isClientError are rethrown at once, and other failures
 * move on to the next base. If any failure passed isRetryable and refreshSession returns true, the
 * base from resolveApiBase gets one more try before the NETWORK error is thrown.
 */
package app.remote

import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.MediaTicket
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun ApiClient.fallbackPost(basePath: String, payload: String): MediaTicket {
    var transientFailures = 0
    // If resolveApiBase throws, primary becomes the fixed default URL. It is only used to decide
    // whether a working base gets remembered.
    val primary = runCatching { resolveApiBase() }.getOrDefault("https://backend.example/api".trimEnd('/'))
    candidateBases().forEach { base ->
        try {
            val request = Request.Builder()
                .url(base + basePath)
                .method("POST", payload.toRequestBody(ApiClient.JSON_MEDIA_TYPE))
                .build()
            // The isNotEmpty check runs before isLocalHost. Local bases use localClient, and every
            // other base gets defaultClient().
            val httpClient = if (base.isNotEmpty() && ApiClient.isLocalHost(base)) localClient else defaultClient()
            val data = httpClient.newCall(request).execute().use { response ->
                val body = response.body?.string().orEmpty()
                if (response.code >= 500) {
                    // The error code comes from the body's envelope when it parses and is not
                    // blank. Otherwise it is built from the status, so a 503 with an unparseable
                    // body gives "HTTP_503".
                    val code = runCatching {
                        json.decodeFromString(ApiResponse.serializer(MediaTicket.serializer()), body).error?.code
                    }.getOrNull().orEmpty().ifBlank { "HTTP_${response.code}" }
                    throw ApiException(code, "خطای داخلی سرور (${response.code})")
                }
                val envelope = runCatching {
                    json.decodeFromString(ApiResponse.serializer(MediaTicket.serializer()), body)
                }.getOrElse {
                    throw ApiException(
                        if (response.code >= 500) "HTTP_${response.code}" else "ERROR",
                        "پاسخ نامعتبر از سرور (${response.code})",
                    )
                }
                // The status code below 500 is not checked here. Only the envelope's ok flag and
                // non-null data decide whether the reply counts as a success.
                if (!envelope.ok || envelope.data == null) {
                    throw ApiException(
                        envelope.error?.code ?: "ERROR",
                        envelope.error?.message ?: "خطای نامشخص (${response.code})",
                    )
                }
                envelope.data
            }
            // Success on the primary base returns without calling rememberBase.
            if (base == primary) return data
            rememberBase(base)
            return data
        } catch (e: Exception) {
            // Fatal API or session errors stop the loop and reach the caller. Any other
            // failure, including a rejected envelope, moves on to the next base.
            if (isClientError(e)) throw e
            // A failure that isRetryable accepts raises the count, and only a count above zero
            // allows the refresh retry below.
            if (isRetryable(e)) transientFailures++
        }
    }
    // After a successful session refresh, try the primary base once more.
    if (transientFailures > 0 && refreshSession()) {
        try {
            // resolveApiBase is not guarded here. If it throws, the catch below handles it like
            // any other failure.
            val base = resolveApiBase()
            val request = Request.Builder()
                .url(base + basePath)
                .method("POST", payload.toRequestBody(ApiClient.JSON_MEDIA_TYPE))
                .build()
            val httpClient = if (base.isNotEmpty() && ApiClient.isLocalHost(base)) localClient else defaultClient()
            val data = httpClient.newCall(request).execute().use { response ->
                val body = response.body?.string().orEmpty()
                if (response.code >= 500) {
                    val code = runCatching {
                        json.decodeFromString(ApiResponse.serializer(MediaTicket.serializer()), body).error?.code
                    }.getOrNull().orEmpty().ifBlank { "HTTP_${response.code}" }
                    throw ApiException(code, "خطای داخلی سرور (${response.code})")
                }
                val envelope = runCatching {
                    json.decodeFromString(ApiResponse.serializer(MediaTicket.serializer()), body)
                }.getOrElse {
                    throw ApiException(
                        if (response.code >= 500) "HTTP_${response.code}" else "ERROR",
                        "پاسخ نامعتبر از سرور (${response.code})",
                    )
                }
                if (!envelope.ok || envelope.data == null) {
                    throw ApiException(
                        envelope.error?.code ?: "ERROR",
                        envelope.error?.message ?: "خطای نامشخص (${response.code})",
                    )
                }
                envelope.data
            }
            return data
        } catch (e: Exception) {
            // Any other failure here is dropped, and control falls through to the NETWORK error.
            if (isClientError(e)) throw e
        }
    }
    // This line is reached when every candidate failed without a client error, or when
    // candidateBases yielded no bases at all.
    throw ApiException("NETWORK", "اتصال برقرار نشد")
}
