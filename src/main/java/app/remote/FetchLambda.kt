/*
 * Fetches one catalog item by trying each candidate API base and returning the first response that
 * decodes to a successful payload. Bases come from the client in the order it gives them. A base
 * that succeeds and differs from the stored base is handed to rememberBase. If every base fails
 * and at least one failure was transient, the session is refreshed and one more request is sent to
 * the base resolved after that refresh. The call ends with a NETWORK error if no request produced
 * data.
 */
package app.remote

import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.CatalogItem
import okhttp3.Request
import kotlinx.coroutines.CoroutineScope

// Requests a catalog item from each known API base in turn and returns the first valid result.
internal class FetchLambda(
    private val service: ApiClient,
    private val basePath: String
) : suspend (CoroutineScope) -> CatalogItem {

    /**
     * The scope parameter is not read; the whole flow runs inside this one call.
     */
    override suspend fun invoke(scope: CoroutineScope): CatalogItem {
        // Counts only the failures the client classes as transient; other non-fatal errors
        // leave it at zero.
        var transientFailureCount = 0

        // The stored base URL, or the built-in default when it can't be read.
        val primary = runCatching { service.resolveApiBase() }
            .getOrDefault("https://media.example/api".trimEnd('/'))

        // The first base that yields decoded data ends the loop through the return, so later bases
        // are never contacted.
        for (base in service.candidateBases()) {
            try {
                val req = Request.Builder().url(base + basePath).get().build()
                // An empty base and any base that is not a local host both use the default client;
                // only a local-host base uses localClient.
                val client = if (base.isNotEmpty()) {
                    if (ApiClient.isLocalHost(base)) service.localClient else service.defaultClient()
                } else {
                    service.defaultClient()
                }
                val call = client.newCall(req)
                // The use block closes the response on every exit path, including the
                // ApiExceptions thrown inside it.
                val data: CatalogItem = call.execute().use { response ->
                    val code = response.code
                    val body = response.body?.string() ?: ""
                    // For example, a 503 whose body does not parse, or whose error code is blank,
                    // yields code HTTP_503; a parsed non-blank error code is used instead.
                    if (code >= 500) {
                        // Try parsing error body if possible, otherwise throw a controlled exception
                        val errType = try {
                            val parsed = service.json.decodeFromString(ApiResponse.serializer(CatalogItem.serializer()), body)
                            parsed.error?.code
                        } catch (_: Throwable) { null }
                        throw ApiException(errType?.takeUnless { it.isBlank() } ?: "HTTP_$code", "خطای داخلی سرور ($code)")
                    }
                    val decoded = try {
                        service.json.decodeFromString(ApiResponse.serializer(CatalogItem.serializer()), body)
                    } catch (_: Throwable) {
                        throw ApiException(if (code >= 500) "HTTP_$code" else "ERROR", "پاسخ نامعتبر از سرور ($code)")
                    }

                    // A well-formed body with ok false or a null data field still fails, taking
                    // the server's error code and message when they are present.
                    if (!decoded.ok || decoded.data == null) {
                        throw ApiException(decoded.error?.code ?: "ERROR", decoded.error?.message ?: "خطای نامشخص ($code)")
                    }
                    decoded.data
                }
                // Remember a base that worked when it differs from the stored one
                if (base != primary) {
                    service.rememberBase(base)
                }
                return data
            } catch (e: Exception) {
                // Errors the client flags here are rethrown; any other error moves on to the next base
                if (service.isClientError(e)) {
                    throw e
                }
                // An ApiException thrown above is also judged here, so whether it stops the loop
                // or moves on depends only on isClientError.
                if (service.isRetryable(e)) transientFailureCount++
            }
        }
        // If every base failed without a retryable error, the refresh is skipped and the NETWORK
        // error follows at once.
        if (transientFailureCount > 0) {
            if (service.refreshSession()) {
                // One more attempt against the base URL available after the refresh
                try {
                    // Unlike primary, this lookup has no fallback, so a failure here goes to the
                    // catch below.
                    val base = service.resolveApiBase()
                    val req = Request.Builder().url(base + basePath).get().build()
                    val client = if (base.isNotEmpty()) {
                        if (ApiClient.isLocalHost(base)) service.localClient else service.defaultClient()
                    } else {
                        service.defaultClient()
                    }
                    val call = client.newCall(req)
                    val data: CatalogItem = call.execute().use { response ->
                        val code = response.code
                        val body = response.body?.string() ?: ""
                        if (code >= 500) {
                            val errType = try {
                                val parsed = service.json.decodeFromString(ApiResponse.serializer(CatalogItem.serializer()), body)
                                parsed.error?.code
                            } catch (_: Throwable) { null }
                            throw ApiException(errType?.takeUnless { it.isBlank() } ?: "HTTP_$code", "خطای داخلی سرور ($code)")
                        }
                        val decoded = try {
                            service.json.decodeFromString(ApiResponse.serializer(CatalogItem.serializer()), body)
                        } catch (_: Throwable) {
                            throw ApiException(if (code >= 500) "HTTP_$code" else "ERROR", "پاسخ نامعتبر از سرور ($code)")
                        }

                        if (!decoded.ok || decoded.data == null) {
                            throw ApiException(decoded.error?.code ?: "ERROR", decoded.error?.message ?: "خطای نامشخص ($code)")
                        }
                        decoded.data
                    }
                    return data
                } catch (e: Exception) {
                    // Errors that are not client errors are dropped here, so the caller sees the
                    // generic NETWORK error instead.
                    if (service.isClientError(e)) {
                        throw e
                    }
                }
            }
        }
        throw ApiException("NETWORK", "اتصال برقرار نشد")
    }

}
