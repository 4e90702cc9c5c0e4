package app.remote

import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.MediaTicket
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the request to each known base in turn and returns the first ticket received.
 * If any base failed with a transient error and `tryRecoverConnection()` succeeds, makes one
 * final attempt on `resolveApiBase()`; throws `ApiException("NETWORK", "اتصال برقرار نشد")`
 * as last resort.
 */
internal suspend fun ApiClient.retryRequest(
    suffix: String,
    payload: String,
): MediaTicket {
    // If resolving throws, the fallback is used only to decide below whether a successful base
    // should be saved.
    val currentBase = runCatching { resolveApiBase() }
        .getOrDefault("https://media-api.example/api".trimEnd('/'))
    val bases = candidateBases()

    var lastTransientError: Exception? = null

    suspend fun attempt(base: String): MediaTicket {
        val reqBuilder = Request.Builder()
        reqBuilder.url("$base$suffix")
        reqBuilder.method("POST", payload.toRequestBody(ApiClient.JSON_MEDIA_TYPE))
        val request = reqBuilder.build()

        // Local-host bases go through the local client; all others go through the default client.
        val client = if (base.isNotEmpty() && isLocalHost(base)) {
            localClient
        } else {
            defaultClient()
        }

        client.newCall(request).execute().use { response ->
            val bodyString = response.body?.string() ?: ""
            val code = response.code

            // A 5xx status is thrown before any success check, with the body's non-blank error
            // code if present, else e.g. "HTTP_503".
            if (code >= 500) {
                val errorCode = try {
                    json.decodeFromString(
                        ApiResponse.serializer(MediaTicket.serializer()), bodyString,
                    ).error?.code?.takeIf { it.isNotBlank() } ?: "HTTP_$code"
                } catch (_: Throwable) {
                    "HTTP_$code"
                }
                throw ApiException(errorCode, "خطای داخلی سرور ($code)")
            }

            val envelope = try {
                json.decodeFromString(
                    ApiResponse.serializer(MediaTicket.serializer()), bodyString,
                )
            } catch (_: Throwable) { null }

            if (envelope == null) {
                val errorCode = if (code >= 500) "HTTP_$code" else "ERROR"
                throw ApiException(errorCode, "پاسخ نامعتبر از سرور ($code)")
            }
            // A parsed envelope without ok or without data becomes an ApiException, with "ERROR"
            // when it carries no code.
            if (!envelope.ok || envelope.data == null) {
                val errorCode = envelope.error?.code ?: "ERROR"
                val message = envelope.error?.message ?: "خطای نامشخص ($code)"
                throw ApiException(errorCode, message)
            }
            return envelope.data
        }
    }

    for (base in bases) {
        try {
            val ticket = attempt(base)
            // Saves only when a base other than the current one succeeded.
            if (base != currentBase) rememberBase(base)
            return ticket
        } catch (e: Exception) {
            // Fatal errors stop all further attempts; transient ones move on to the next base,
            // as do any other failures.
            if (isClientError(e)) throw e
            if (isRetryable(e)) { lastTransientError = e; continue }
        }
    }

    // At least one base failed transiently: try to recover, then make one last attempt on the current base.
    if (lastTransientError != null) {
        if (refreshSession()) {
            try {
                return attempt(resolveApiBase())
            } catch (e: Exception) {
                if (isClientError(e)) throw e
            }
        }
    }
    // Reached when no base returned a ticket and no final attempt succeeded.
    throw ApiException("NETWORK", "اتصال برقرار نشد")
}
