/*
 * Posts a JSON body to one endpoint, trying each candidate base URL in turn, and returns the
 * ShareClickResult from the first base that answers with a usable envelope. The inner attempt
 * turns 5xx replies, unparseable bodies and non-ok envelopes into ApiException. A client error
 * ends the whole call at once. If any retryable error was seen and every candidate failed, a
 * session refresh earns one last attempt against the freshly resolved base, and otherwise a
 * NETWORK ApiException is thrown.
 */
package app.remote

import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.ShareClickResult
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun baseUrlPostRetry(owner: ApiClient, endpointPath: String, requestBody: String): ShareClickResult {
    // If resolving throws, the fixed fallback is used, and it serves only in the comparison that
    // decides whether to remember a base.
    val currentBase = runCatching { owner.resolveApiBase() }
        .getOrDefault("https://backend.example/api".trimEnd('/'))
    val candidates = owner.candidateBases()

    // Posts the body to one base URL and unwraps the ApiResponse envelope.
    fun attempt(base: String): ShareClickResult {
        val request = Request.Builder()
            .url(base + endpointPath)
            .method("POST", requestBody.toRequestBody(ApiClient.JSON_MEDIA_TYPE))
            .build()
        // The length check keeps an empty base from reaching isLocalHost, and bases it flags use
        // the local client.
        val client = if (base.length > 0 && owner.isLocalHost(base)) owner.localClient else owner.defaultClient()
        client.newCall(request).execute().use { response ->
            val bodyText = response.body?.string().orEmpty()
            if (response.code >= 500) {
                // A code carried in the envelope wins, and a missing or blank one becomes the
                // status, e.g. HTTP_503 for a 503.
                val errorCode = runCatching {
                    owner.json.decodeFromString(ApiResponse.serializer(ShareClickResult.serializer()), bodyText).error?.code
                }.getOrNull()
                throw ApiException(
                    errorCode?.takeIf {
                        it.isNotBlank()
                    } ?: "HTTP_${response.code}",
                    "\u062e\u0637\u0627\u06cc \u062f\u0627\u062e\u0644\u06cc \u0633\u0631\u0648\u0631 (" + response.code + ")"
                )
            }
            val decoded = runCatching {
                owner.json.decodeFromString(ApiResponse.serializer(ShareClickResult.serializer()), bodyText)
            }.getOrElse {
                throw ApiException(
                    if (response.code >= 500) "HTTP_${response.code}" else "ERROR",
                    "\u067e\u0627\u0633\u062e \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0632 \u0633\u0631\u0648\u0631 (" + response.code + ")"
                )
            }
            // An ok envelope with null data is treated like a failure and takes the error path
            // below.
            if (decoded.ok && decoded.data != null) {
                return decoded.data
            }
            val errorCode = decoded.error?.code ?: "ERROR"
            val errorMessage = decoded.error?.message
                ?: ("\u062e\u0637\u0627\u06cc \u0646\u0627\u0645\u0634\u062e\u0635 (" + response.code + ")")
            throw ApiException(errorCode, errorMessage)
        }
    }

    // Errors that are neither client errors nor retryable are dropped, and the loop moves on
    // without setting this flag.
    var hadTransientError = false
    val iterator = candidates.iterator()
    while (iterator.hasNext()) {
        val base = iterator.next()
        try {
            val data = attempt(base)
            if (base != currentBase) {
                // Remember the base URL that answered.
                owner.rememberBase(base)
            }
            return data
        } catch (e: Exception) {
            if (owner.isClientError(e)) {
                throw e
            }
            // Transient errors don't stop the loop. A refresh is tried only after every candidate has
            // failed.
            if (owner.isRetryable(e)) {
                hadTransientError = true
            }
        }
    }
    if (hadTransientError) {
        if (owner.refreshSession()) {
            try {
                // Any failure here other than a client error is dropped, so the call ends in the
                // NETWORK exception.
                return attempt(owner.resolveApiBase())
            } catch (e: Exception) {
                if (owner.isClientError(e)) {
                    throw e
                }
            }
        }
    }
    throw ApiException("NETWORK", "\u0627\u062a\u0635\u0627\u0644 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f")
}
