/*
 * Sends a JSON PUT to an endpoint by trying each candidate API base in turn, and returns the
 * unwrapped ProgressWrap from the first base that succeeds. A success on a base other than the
 * preferred one is saved with rememberBase. Client errors stop the search at once. Retryable
 * failures are counted; if there were any and refreshSession succeeds, one more attempt goes to
 * the freshly resolved base. performRequest turns 5xx replies, unparseable bodies and not-ok
 * envelopes into ApiException, so every failure reaches the loop as an exception.
 */
package app.remote

import okhttp3.Request
import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.ProgressWrap
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun ApiClient.putWithFallback(endpoint: String, body: String): ProgressWrap? {
        // If resolveApiBase throws, the fixed URL is used instead. This value only decides whether
        // a successful base gets remembered.
        val preferred = runCatching { resolveApiBase() }
            .getOrDefault("https://media.example/api".trimEnd('/'))
        val bases = candidateBases()
        var transientFailures = 0

        for (base in bases) {
            try {
                val result = performRequest(base, endpoint, body)
                if (base != preferred) {
                    rememberBase(base)
                }
                return result
            } catch (error: Exception) {
                // Fatal errors stop the loop and propagate instead of falling through to the
                // next base.
                if (isClientError(error)) {
                    throw error
                }
                // Failures that are neither client errors nor retryable are dropped silently and
                // do not count toward the refresh retry.
                if (isRetryable(error)) {
                    transientFailures++
                }
                // Try next base/host.
            }
        }

        // After transient failures, refresh the bases and try the resolved base once more.
        if (transientFailures > 0 && refreshSession()) {
            try {
                // The retry uses the base resolved after the refresh, not the earlier candidate
                // list.
                return performRequest(resolveApiBase(), endpoint, body)
            } catch (error: Exception) {
                // Any other error here falls through to the generic NETWORK exception below.
                if (isClientError(error)) {
                    throw error
                }
            }
        }

        throw ApiException("NETWORK", "اتصال برقرار نشد")
    }

private suspend fun ApiClient.performRequest(
        base: String,
        endpoint: String,
        body: String,
    ): ProgressWrap? {
        val request = Request.Builder()
            .url(base + endpoint)
            .method("PUT", body.toRequestBody(ApiClient.JSON_MEDIA_TYPE))
            .build()
        // An empty base skips the local-host check and always uses the default client.
        val client = if (base.isNotEmpty() && ApiClient.isLocalHost(base)) localClient else defaultClient()
        client.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            val code = response.code
            // For example, a 503 whose body has no usable error code becomes "HTTP_503".
            if (code >= 500) {
                val errCode = runCatching {
                    json.decodeFromString(ApiResponse.serializer(ProgressWrap.serializer()), text).error?.code
                }.getOrNull()?.takeIf { it.isNotBlank() } ?: "HTTP_$code"
                throw ApiException(errCode, "خطای داخلی سرور ($code)")
            }

            val parsed = runCatching {
                json.decodeFromString(ApiResponse.serializer(ProgressWrap.serializer()), text)
            }.getOrElse {
                throw ApiException(
                    if (code >= 500) "HTTP_$code" else "ERROR",
                    "پاسخ نامعتبر از سرور ($code)",
                )
            }

            // A reply with ok set but no data is still treated as a failure.
            if (!parsed.ok || parsed.data == null) {
                throw ApiException(
                    parsed.error?.code ?: "ERROR",
                    parsed.error?.message ?: "خطای نامشخص ($code)",
                )
            }
            return parsed.data
        }
    }
