/*
 * Sends one JSON POST to requestPath, trying each base from candidateBases in turn and returning
 * the first AuthResult that readResponse accepts. A working base that differs from the resolved
 * base is saved through rememberBase. If no base works and some failures were retryable, the
 * session is refreshed and one more attempt goes to the resolved base; otherwise an ApiException
 * with code NETWORK is thrown. readResponse turns 5xx codes, unparsable bodies and replies without
 * ok and data into ApiException, so these reach the loop's catch like transport errors.
 */
package app.remote

import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.AuthResult
import okhttp3.Response
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import kotlinx.serialization.decodeFromString

internal class PostWithFailover(
    private val apiClient: ApiClient,
    private val requestPath: String,
    private val payload: String,
) {
    suspend fun run(): AuthResult {
        var transientFailures = 0
        // If resolveApiBase throws, the fixed default is used instead; this value only decides
        // whether a working base gets remembered.
        val resolvedBase = runCatching { apiClient.resolveApiBase() }
            .getOrDefault("https://api.example/api".trimEnd('/'))

        for (base in apiClient.candidateBases()) {
            try {
                val response = send(base)
                // use closes the response even when readResponse throws, so a failed base does not
                // keep its connection open.
                val result = response.use(::readResponse)
                if (base != resolvedBase) apiClient.rememberBase(base)
                return result
            } catch (error: Exception) {
                // Fatal errors are rethrown at once and end the failover. Other errors move on
                // to the next base, and only transient ones count toward the session refresh.
                if (apiClient.isClientError(error)) throw error
                if (apiClient.isRetryable(error)) transientFailures++
            }
        }

        // After transient failures, refresh the session once and retry on the current base.
        if (transientFailures > 0 && apiClient.refreshSession()) {
            try {
                // Single retry. A non-fatal failure here falls through to the NETWORK error.
                return send(apiClient.resolveApiBase()).use(::readResponse)
            } catch (retryError: Exception) {
                if (apiClient.isClientError(retryError)) throw retryError
            }
        }

        throw ApiException("NETWORK", "اتصال برقرار نشد")
    }

    private fun send(base: String): Response {
        val request = Request.Builder()
            .url("$base$requestPath")
            .method("POST", payload.toRequestBody(ApiClient.JSON_MEDIA_TYPE))
            .build()
        // An empty base skips the isLocalHost check and always gets the default client.
        val client = if (base.isNotEmpty() && ApiClient.isLocalHost(base)) {
            apiClient.localClient
        } else {
            apiClient.defaultClient()
        }
        return client.newCall(request).execute()
    }

    private fun readResponse(response: Response): AuthResult {
        // A missing body becomes an empty string, which then fails JSON decoding.
        val body = response.body?.string().orEmpty()
        if (response.code >= 500) {
            val code = runCatching {
                apiClient.json.decodeFromString<ApiResponse<AuthResult>>(body).error?.code
            }.getOrNull()
            // A 503 whose body has no error code, or cannot be parsed, gives the code HTTP_503.
            throw ApiException(code?.takeIf(String::isNotBlank) ?: "HTTP_${response.code}", "خطای داخلی سرور (${response.code})")
        }

        val parsed = runCatching {
            apiClient.json.decodeFromString<ApiResponse<AuthResult>>(body)
        }.getOrElse {
            throw ApiException("ERROR", "پاسخ نامعتبر از سرور (${response.code})")
        }

        // A reply with ok true but no data still fails; with no error object, the code falls back
        // to ERROR.
        if (!parsed.ok || parsed.data == null) {
            throw ApiException(
                parsed.error?.code ?: "ERROR",
                parsed.error?.message ?: "خطای نامشخص (${response.code})",
            )
        }

        return parsed.data
    }
}
