/*
 * Posts an empty JSON object to one path, trying each base that ApiClient offers in order, and
 * returns the decoded LogoutResult from the ApiResponse envelope. A status of 500 or above, a body
 * that does not decode, or an envelope with ok false or no data becomes an ApiException. If no
 * client error occurred and at least one failure counted as retryable, the session is refreshed
 * and the call is sent once more; otherwise the call ends with a NETWORK error.
 */
package app.remote

import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.LogoutResult
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class RetryingPostCall(
    private val repository: ApiClient,
    private val path: String,
) {
    /**
     * The return type is nullable, but each return hands back envelope.data after its null check,
     * so failure shows only as a thrown exception.
     */
    suspend fun invoke(): LogoutResult? {
        val body = "{}"
        // This is used only when resolveApiBase throws, and then serves solely as the primary
        // value that answering bases are compared against.
        val fallbackHost = "https://media-api.example/api".trimEnd('/')
        val primary = try {
            repository.resolveApiBase()
        } catch (e: Throwable) {
            fallbackHost
        }
        // Example: bases are [A, B] and primary is A. A fails with an error isRetryable accepts,
        // so transientFailures becomes 1. B then answers 200 with ok true, so B is remembered and
        // its data is returned. An empty list skips the loop and goes straight to the NETWORK
        // error.
        val bases = repository.candidateBases()
        var transientFailures = 0

        for (base in bases) {
            try {
                val request = Request.Builder()
                    .url("$base$path")
                    .post(body.toRequestBody(ApiClient.JSON_MEDIA_TYPE))
                    .build()
                // An empty base skips the isLocalHost check and uses defaultClient.
                val client = if (base.isNotEmpty() && ApiClient.isLocalHost(base)) {
                    repository.localClient
                } else {
                    repository.defaultClient()
                }
                val data = client.newCall(request).execute().use { response ->
                    val responseBody = response.body?.string().orEmpty()
                    // A server error is thrown before the envelope check. Its code comes from the
                    // body when that decodes; otherwise it is "HTTP_" plus the status, for example
                    // HTTP_503.
                    if (response.code >= 500) {
                        val errorCode = runCatching {
                            repository.json.decodeFromString(
                                ApiResponse.serializer(LogoutResult.serializer()),
                                responseBody,
                            ).error?.code
                        }.getOrNull()
                        throw ApiException(errorCode.orEmpty().ifBlank { "HTTP_${response.code}" }, "خطای داخلی سرور (${response.code})")
                    }
                    val envelope = runCatching {
                        repository.json.decodeFromString(
                            ApiResponse.serializer(LogoutResult.serializer()),
                            responseBody,
                        )
                    }.getOrElse {
                        val errorCode = if (response.code >= 500) "HTTP_${response.code}" else "ERROR"
                        throw ApiException(errorCode, "پاسخ نامعتبر از سرور (${response.code})")
                    }
                    // Below 500, only the envelope decides success, so a 4xx with ok true and data
                    // still returns.
                    if (!envelope.ok || envelope.data == null) {
                        val err = envelope.error
                        throw ApiException(err?.code ?: "ERROR", err?.message ?: "خطای نامشخص (${response.code})")
                    }
                    envelope.data
                }
                // Returning here skips rememberBase for the preferred base.
                if (base == primary) {
                    return data
                }
                // Remember the base that answered when it is not the preferred one.
                repository.rememberBase(base)
                return data
            } catch (e: Exception) {
                // Errors that isClientError accepts stop the loop at once and reach the caller;
                // the others move on to the next base.
                if (repository.isClientError(e)) throw e
                // An exception that neither isClientError nor isRetryable accepts is dropped and
                // does not count towards the refresh.
                if (repository.isRetryable(e)) {
                    transientFailures++
                }
            }
        }

        if (transientFailures > 0 && repository.refreshSession()) {
            try {
                // The base is resolved again after the refresh, so this attempt can reach a
                // different base than primary.
                val base = repository.resolveApiBase()
                val request = Request.Builder()
                    .url("$base$path")
                    .post(body.toRequestBody(ApiClient.JSON_MEDIA_TYPE))
                    .build()
                val client = if (base.isNotEmpty() && ApiClient.isLocalHost(base)) {
                    repository.localClient
                } else {
                    repository.defaultClient()
                }
                // This uses the same unwrapping as the loop, but success here returns without
                // calling rememberBase.
                return client.newCall(request).execute().use { response ->
                    val responseBody = response.body?.string().orEmpty()
                    if (response.code >= 500) {
                        val errorCode = runCatching {
                            repository.json.decodeFromString(
                                ApiResponse.serializer(LogoutResult.serializer()),
                                responseBody,
                            ).error?.code
                        }.getOrNull()
                        throw ApiException(errorCode.orEmpty().ifBlank { "HTTP_${response.code}" }, "خطای داخلی سرور (${response.code})")
                    }
                    val envelope = runCatching {
                        repository.json.decodeFromString(
                            ApiResponse.serializer(LogoutResult.serializer()),
                            responseBody,
                        )
                    }.getOrElse {
                        val errorCode = if (response.code >= 500) "HTTP_${response.code}" else "ERROR"
                        throw ApiException(errorCode, "پاسخ نامعتبر از سرور (${response.code})")
                    }
                    if (!envelope.ok || envelope.data == null) {
                        val err = envelope.error
                        throw ApiException(err?.code ?: "ERROR", err?.message ?: "خطای نامشخص (${response.code})")
                    }
                    envelope.data
                }
            } catch (e: Exception) {
                // Non-fatal failures here fall through to the "NETWORK" error below.
                if (repository.isClientError(e)) throw e
            }
        }

        // This is reached when no retry was made, refreshSession returned false, or the retry
        // failed with a non-client error.
        throw ApiException("NETWORK", "اتصال برقرار نشد")
    }
}
