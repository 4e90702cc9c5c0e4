package app.remote

import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.MediaTicket

/**
 * Sends the request to each known base in turn and returns the first ticket received.
 * If any base failed with a transient error and `tryRecoverConnection()` succeeds, makes one
 * final attempt on `resolveApiBase()`; throws `ApiException("NETWORK", "اتصال برقرار نشد")`
 * as last resort.
 */
private suspend fun ApiClient.retryRequest(
    suffix: String,
    payload: String,
): MediaTicket {
    // If resolving throws, the fallback is used only to decide below whether a successful base
    // should be saved.
    val currentBase = runCatching { resolveApiBase() }
        .getOrDefault(Y2.m_2.b1("https://media-api.example/api", '/'))
    val bases = resolveBases()

    var lastTransientError: Exception? = null

    suspend fun attempt(base: String): MediaTicket {
        val reqBuilder = B0.m_2()
        reqBuilder.o("$base$suffix")
        reqBuilder.m("POST", s3.m_2.d(payload, JSON_MEDIA_TYPE))
        val request = reqBuilder.g()

        // Local-host bases go through the local client; all others go through the default client.
        val client = if (base.isNotEmpty() && isLocalHost(base)) {
            localClientOrDefault()
        } else {
            defaultClient()
        }

        client.b(request).f().use { response ->
            val bodyString = response.k?.j() ?: ""
            val code = response.h

            // A 5xx status is thrown before any success check, with the body's non-blank error
            // code if present, else e.g. "HTTP_503".
            if (code >= 500) {
                val errorCode = try {
                    json.a<ApiResponse<MediaTicket>>(
                        bodyString, ApiResponse.serializer(MediaTicket.serializer()),
                    ).error?.code?.takeIf { it.isNotBlank() } ?: "HTTP_$code"
                } catch (_: Throwable) {
                    "HTTP_$code"
                }
                throw ApiException(errorCode, "خطای داخلی سرور ($code)")
            }

            val envelope = try {
                json.a<ApiResponse<MediaTicket>>(
                    bodyString, ApiResponse.serializer(MediaTicket.serializer()),
                )
            } catch (_: Throwable) { null }

            if (envelope == null) {
                val errorCode = if (code >= 500) "HTTP_$code" else "ERROR"
                throw ApiException(errorCode, "پاسخ نامعتبر از سرور ($code)")
            }
            // A parsed envelope without ok or without data becomes an ApiException, with "ERROR"
            // when it carries no code.
            if (!envelope.ok || envelope.data == null) {
                val errorCode = envelope?.error?.code ?: "ERROR"
                val message = envelope?.error?.message ?: "خطای نامشخص ($code)"
                throw ApiException(errorCode, message)
            }
            return envelope.data!!
        }
    }

    for (base in bases) {
        try {
            val ticket = attempt(base)
            // Saves only when a base other than the current one succeeded.
            if (base != currentBase) saveBase(base)
            return ticket
        } catch (e: Exception) {
            // Retryable errors stop all further attempts; transient ones move on to the next base,
            // as do any other failures.
            if (e.isRetryableError()) throw e
            if (e.isTransientError()) { lastTransientError = e; continue }
        }
    }

    // At least one base failed transiently: try to recover, then make one last attempt on the current base.
    if (lastTransientError != null) {
        if (tryRecoverConnection()) {
            try {
                return attempt(resolveApiBase())
            } catch (e: Exception) {
                if (e.isRetryableError()) throw e
            }
        }
    }
    // Reached when no base returned a ticket and no final attempt succeeded.
    throw ApiException("NETWORK", "اتصال برقرار نشد")
}
