/*
 * Sends a JSON POST to resolveApiBase plus path on the IO dispatcher and closes the response
 * unread. Any HTTP status counts as success, and only a thrown exception makes the Result a
 * failure.
 */
package app.remote

import okhttp3.Request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

/** Fire-and-forget POST helper. Returns a [Result] for the caller's needs. */
internal suspend fun ApiClient.postIgnoringResponse(path: String, body: String): Result<Unit> = withContext(Dispatchers.IO) {
    runCatching {
        val base = resolveApiBase()
        val url = base + path
        val request = Request.Builder().url(url).method("POST", body.toRequestBody(ApiClient.JSON_MEDIA_TYPE)).build()
        defaultClient().newCall(request).execute().close()
    }
}
