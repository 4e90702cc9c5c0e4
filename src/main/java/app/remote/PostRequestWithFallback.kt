/*
 * Sends a JSON POST to each candidate API base in turn and returns the decoded acknowledgement
 * from the first base that answers. The nested send builds the request and picks the local client
 * for local-host bases. It turns 5xx statuses, unparsable bodies and not-ok envelopes into
 * ApiException. The loop stops on client errors and counts retryable ones. If any were counted and
 * a session refresh succeeds, the freshly resolved base is tried once before a NETWORK error.
 */
package app.remote

import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import `in`.telravo.app.data.model.AnnouncementAck
import `in`.telravo.app.data.model.ApiResponse

@Throws(Exception::class)
suspend fun postRequestWithFallback(
    source: ApiClient,
    endpoint: String,
    requestBody: String
): AnnouncementAck {
    val owner = source
    val client = source
    val path = endpoint
    val body = requestBody

    @Throws(Exception::class)
    suspend fun send(base: String): AnnouncementAck {
        val builder = Request.Builder()
        builder.url(base + path)
        builder.method(
            "POST",
            body.toRequestBody(ApiClient.JSON_MEDIA_TYPE)
        )
        val request = builder.build()
        // An empty base skips the local-host check and goes to the default client.
        val httpClient = if ((base.length > 0) && ApiClient.isLocalHost(base)) {
            client.localClient
        } else {
            client.defaultClient()
        }
        val response = httpClient.newCall(request).execute()
        val data = try {
            val text = response.body?.string().orEmpty()
            val status = response.code
            // A 5xx response throws before any success parsing, using a non-blank error code from
            // the body if one decodes, otherwise for example "HTTP_503" for status 503.
            if (status >= 500) {
                val errorCode = runCatching {
                    client.json.decodeFromString(
                        ApiResponse.serializer(AnnouncementAck.serializer()),
                        text
                    ).error?.code
                }.getOrNull()?.takeIf { it.isNotBlank() }
                throw ApiException(errorCode ?: ("HTTP_" + status), "خطای داخلی سرور (" + status + ")")
            }
            val parsed = runCatching {
                client.json.decodeFromString(
                    ApiResponse.serializer(AnnouncementAck.serializer()),
                    text
                )
            }
            if (parsed.isFailure) {
                throw ApiException("ERROR", "پاسخ نامعتبر از سرور (" + status + ")")
            }
            val parsedResponse = parsed.getOrThrow()
            // A 2xx or 4xx body is returned only when ok is true and data is non-null; otherwise
            // its error code and message are used, defaulting to "ERROR" and a message carrying
            // the status.
            if ((parsedResponse.ok && (parsedResponse.data != null))) {
                parsedResponse.data
            } else {
                val error = parsedResponse.error
                throw ApiException(
                    error?.code ?: "ERROR",
                    error?.message ?: ("خطای نامشخص (" + status + ")")
                )
            }
        } catch (t: Throwable) {
            // Closing here releases the response on every failure path before rethrowing.
            response.close()
            throw t
        }
        response.close()
        return data
    }

    // If resolving fails, a fixed base is used instead; it only serves to decide whether a
    // successful base gets remembered.
    val resolved = runCatching { client.resolveApiBase() }
    val resolvedBase = if (resolved.isFailure) {
        "https://api-host.example/api".trimEnd('/')
    } else {
        resolved.getOrThrow()
    }
    val bases = ApiClient.candidateBases(owner)
    var transientFailures = 0
    for (base in bases) {
        try {
            val data = send(base)
            // The resolved base is returned without being stored; any other base that answers is
            // saved with rememberBase.
            if (base == resolvedBase) {
                return data
            }
            owner.rememberBase(base)
            return data
        } catch (e: Exception) {
            // A fatal error is rethrown at once and ends the loop. Any other error moves on to
            // the next base, and transient ones are counted.
            if (ApiClient.isClientError(owner, e)) {
                throw e
            }
            if (ApiClient.isRetryable(owner, e)) {
                transientFailures++
            }
        }
    }
    // The base used after a refresh comes from resolveApiBase again, not from the candidate list.
    if (transientFailures > 0) {
        val refreshed = owner.refreshSession()
        if (refreshed) {
            try {
                val base = owner.resolveApiBase()
                return send(base)
            } catch (e: Exception) {
                // A non-fatal failure here falls through to the NETWORK error below.
                if (!ApiClient.isClientError(owner, e)) {
                } else {
                    throw e
                }
            }
        }
    }
    // Reached when every base failed non-fatally, including when there are no candidate bases.
    throw ApiException("NETWORK", "اتصال برقرار نشد")
}
