/*
 * Renews an expired access token when OkHttp asks this authenticator to handle a rejected
 * response. It first checks that the failed request qualifies, then reads the refresh token,
 * device id and API base from the SettingsStore. It posts a signed refresh call on its own client,
 * saves the new token pair, and returns the original request carrying the new bearer header. A
 * null result hands the rejected response back to the caller. A server rejection, a malformed
 * reply or an unexpected error clears the stored prefs, while I/O errors leave them alone, and an
 * atomic flag lets only one refresh run at a time.
 */
package app.auth

import app.store.SettingsStore
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route
import app.ui.UiUtils
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class TokenRefreshAuthenticator(
    val sessionStore: SettingsStore
) : Authenticator {

    /**
     * A caller that finds a refresh already running gets null at once instead of waiting, so its
     * original rejected response is returned.
     */
    val refreshing = AtomicBoolean(false)
    /**
     * Extra fields in the refresh reply are skipped instead of failing the parse.
     */
    val json: Json =
        Json { ignoreUnknownKeys = true }
    /**
     * A plain client has no authenticator, so a rejected refresh call cannot come back into this
     * method.
     */
    val client by lazy { OkHttpClient() }

    companion object {
        @JvmField
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }

    override fun authenticate(route: Route?, response: Response): Request?
    {
        // Guard against re-auth loops: if this response already follows an
        // earlier attempt, stop immediately.
        var priorCount = 1
        var prior = response.priorResponse
        while (prior != null) {
            priorCount++
            prior = prior.priorResponse
        }
        if (priorCount >= 2) return null

        val failedRequest = response.request
        val authHeader = failedRequest.headers.get("Authorization")
        // Requests sent without credentials are not retried.
        if (authHeader == null || authHeader.isBlank()) return null

        // Don't refresh on the refresh endpoint itself — prevents infinite loops
        val urlPath = failedRequest.url.encodedPath
        // The match is case-sensitive, so any path containing /auth/refresh is passed over.
        if (urlPath.contains("/auth/refresh", ignoreCase = false)) return null

        // Only one refresh at a time
        if (!refreshing.compareAndSet(false, true)) return null
        // Every return inside this block, including the early null ones, still runs finally, which
        // clears the flag.
        try {
            // authenticate is synchronous, so the store's flows are read by blocking the calling
            // thread.
            val refreshToken = runBlocking(EmptyCoroutineContext) { sessionStore.refreshTokenFlow.first() }
                ?: return null
            val deviceId = runBlocking(EmptyCoroutineContext) {
                val stored = sessionStore.deviceFlow.first()
                // A missing, blank or "pending" stored id means no usable id exists yet, so one is
                // ensured first.
                if (!stored.isNullOrBlank() && stored != "pending") stored else sessionStore.ensureDeviceId()
            }
            // Trimming trailing slashes keeps a stored base ending in "/" from producing "//v1" in
            // the URL.
            val baseUrl =
                (runBlocking(EmptyCoroutineContext) { sessionStore.apiBase.first() } ?: "https://backend.example/api").trimEnd('/')

            // As in the JSON string helper, backslashes go first so the escapes added for quotes
            // are not doubled.
            val escapedToken = refreshToken.replace("\\", "\\\\").replace("\"", "\\\"")
            val escapedDevice = deviceId.replace("\\", "\\\\").replace("\"", "\\\"")
            val body = "{\"refresh_token\":\"$escapedToken\",\"device_id\":\"$escapedDevice\"}"
            val bodyBytes = body.toByteArray(Charsets.UTF_8)
            val timestamp = (System.currentTimeMillis() / 1000).toString()
            val nonce = UUID.randomUUID().toString().replace("-", "")
            // The signature covers the method, the fixed path, the timestamp and the SHA-256 of
            // these exact body bytes. The body sent below must therefore be this same string.
            val bodyHash = UiUtils.sha256Hex(bodyBytes)
            val signInput = UiUtils.buildSignatureString("POST", "/v1/auth/refresh", timestamp, bodyHash)
            val signature = UiUtils.sign(signInput)

            val request = Request.Builder().apply {
                url("$baseUrl/v1/auth/refresh")
                method("POST", body.toRequestBody(JSON_MEDIA_TYPE))

                header("X-App-Key", "YOUR_APP_KEY")
                header("X-App-Secret", "YOUR_APP_SECRET")
                header("X-Device-Id", deviceId)
                header("X-App-Version", "1.0.6")
                header("X-Timestamp", timestamp)
                header("X-Nonce", nonce)
                header("X-Signature", signature)
                header("X-Request-Id", UUID.randomUUID().toString().replace("-", ""))
                header("Accept", "application/json")
            }.build()

            client.newCall(request).execute().use { resp ->
                val text = resp.body?.string().orEmpty()
                // A non-success reply clears all stored prefs, which ends the session.
                if (!resp.isSuccessful) {
                    runBlocking(EmptyCoroutineContext) { sessionStore.clearAllPrefs() }
                    return null
                }

                // A body that is not a JSON object throws here and lands in the generic catch,
                // which also clears prefs.
                val root = json.parseToJsonElement(text).jsonObject
                // Only a boolean true counts. A missing field or the string "true" fails the
                // check.
                val ok = root["ok"]?.jsonPrimitive?.booleanOrNull == true
                val data = root["data"]?.jsonObject
                val tokens = data?.get("tokens")?.jsonObject
                val newAccess = tokens?.get("access_token")?.jsonPrimitive?.content
                val newRefresh = tokens?.get("refresh_token")?.jsonPrimitive?.content

                if (!ok || newAccess.isNullOrBlank() || newRefresh.isNullOrBlank()) {
                    runBlocking(EmptyCoroutineContext) { sessionStore.clearAllPrefs() }
                    return null
                }

                // Both tokens are stored before the retry, so later requests read the new pair.
                runBlocking(EmptyCoroutineContext) { sessionStore.saveTokens(newAccess, newRefresh) }

                // The retried request keeps its URL, body and other headers, and only
                // Authorization is replaced.
                return failedRequest.newBuilder().header("Authorization", "Bearer $newAccess").build()
            }
        } catch (e: IOException) {
            // A timeout or a lost connection says nothing of the tokens, so the session stays.
            return null
        } catch (e: Exception) {
            // runCatching keeps a failure while clearing from escaping, so null is still returned.
            runBlocking(EmptyCoroutineContext) { runCatching { sessionStore.clearAllPrefs() } }
            return null
        } finally {
            refreshing.set(false)
        }
    }
}
