/*
 * Fetches genre data with a GET of the given path against each candidate API base in turn,
 * returning the first valid payload and remembering the base that served it when it differs from
 * the default. Exceptions that isClientError accepts end the search at once; any other exception
 * moves on to the next base, and those isRetryable accepts are counted. If at least one was
 * counted and refreshSession succeeds, one more attempt is made on a freshly resolved base.
 * Otherwise a NETWORK ApiException is thrown.
 */
package app.remote

import okhttp3.Request
import okhttp3.Response
import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.GenresData

internal suspend fun ApiClient.fallbackFetch(initialPath: String): GenresData {
        // defaultBase is used only to decide whether a working base is worth remembering; if
        // resolving throws, a fixed address stands in.
        val defaultBase = runCatching { resolveApiBase() }.getOrElse { "https://media-host.example/api".trimEnd('/') }

        val bases = candidateBases()
        var transientFailures = 0

        suspend fun attemptOnce(base: String): GenresData {
            val requestBuilder = Request.Builder().apply {
                url("${base}$initialPath")
                get()
            }
            val request = requestBuilder.build()
            // Local hosts get localClient; an empty base goes to defaultClient.
            val client = if (base.isNotEmpty() && isLocalHost(base)) localClient else defaultClient()
            val response: Response = client.newCall(request).execute()
            return response.use {
                val body = it.body?.string() ?: ""
                val status = it.code
                // Status 500 and above is rejected before checking the body: a parseable error
                // code wins, otherwise a 503 gives "HTTP_503".
                if (status >= 500) {
                    val apiCode = runCatching {
                        json.decodeFromString(ApiResponse.serializer(GenresData.serializer()), body).error?.code
                    }.getOrNull()
                    val code = if (apiCode.isNullOrBlank()) "HTTP_$status" else apiCode
                    throw ApiException(code, "خطای داخلی سرور ($status)")
                }
                val parsed = runCatching {
                    json.decodeFromString(ApiResponse.serializer(GenresData.serializer()), body)
                }.getOrElse {
                    val code = if (status >= 500) "HTTP_$status" else "ERROR"
                    throw ApiException(code, "پاسخ نامعتبر از سرور ($status)")
                }
                // Any other status, 4xx included, passes only when the body says ok and carries
                // data.
                if (!parsed.ok || parsed.data == null) {
                    val code = parsed.error?.code ?: "ERROR"
                    val message = parsed.error?.message ?: "خطای نامشخص ($status)"
                    throw ApiException(code, message)
                }
                parsed.data
            }
        }

        for (base in bases) {
            try {
                val result = attemptOnce(base)
                if (base != defaultBase) rememberBase(base)
                return result
            } catch (e: Exception) {
                // An error classed as fatal stops the whole search and propagates at once; any
                // other failure moves on to the next base.
                if (isClientError(e)) throw e
                if (isRetryable(e)) {
                    transientFailures++
                }
            }
        }

        // After transient failures, refresh the session and try once more on the resolved base
        if (transientFailures >= 1) {
            // One extra attempt, made only if the refresh succeeds; a non-fatal failure there
            // ends in the NETWORK error.
            if (refreshSession()) {
                try {
                    // The base is resolved again after the refresh rather than reusing
                    // defaultBase.
                    val newBase = resolveApiBase()
                    return attemptOnce(newBase)
                } catch (e: Exception) {
                    if (isClientError(e)) throw e
                }
            }
        }

        throw ApiException("NETWORK", "اتصال برقرار نشد")
    }
