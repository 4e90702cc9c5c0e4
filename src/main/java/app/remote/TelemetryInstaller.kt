/*
 * Sends an install report as a hand-built JSON object to a route resolved through the API client
 * and returns whether the server answered with success. Most fields come from the constructor,
 * while platform, flavor and version values are fixed.
 */
package app.remote

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// Reports the install beacon to /v1/telemetry/install.
class TelemetryInstaller(
    private val api: ApiClient,
    private val deviceId: String,
    private val source: String,
    private val campaign: String?,
    private val manufacturer: String,
    private val model: String,
    private val sdkInt: Int,
) {
    suspend fun install(): Boolean {
        val route = api.resolveRoute("telemetry_install", "/v1/telemetry/install")
        val body = buildString {
            append("{")
            append("\"device_id\":\"${deviceId.jsonEscape()}\"")
            append(",\"source\":\"${source.jsonEscape()}\"")
            // The campaign key is left out entirely when the value is null, empty or only
            // whitespace.
            if (!campaign.isNullOrBlank()) {
                append(",\"campaign\":\"${campaign.jsonEscape()}\"")
            }
            append(",\"platform\":\"tv\"")
            append(",\"flavor\":\"${"tv".jsonEscape()}\"")
            append(",\"manufacturer\":\"${manufacturer.jsonEscape()}\"")
            append(",\"model\":\"${model.jsonEscape()}\"")
            append(",\"sdk_int\":${sdkInt}")
            append(",\"app_version\":\"${"1.0.6".jsonEscape()}\"")
            append(",\"version_code\":7")
            append("}")
        }
        // Any throwable, including a failure to resolve the base or a network error, becomes
        // false, so callers only ever see a boolean.
        return try {
            val req = Request.Builder().apply {
                url(api.resolveApiBase() + route)
                method("POST", body.toRequestBody(ApiClient.JSON_MEDIA_TYPE))
            }.build()
            // use closes the response after its status is read, and isSuccessful covers codes 200
            // to 299.
            api.defaultClient().newCall(req).execute().use { it.isSuccessful }
        } catch (_: Throwable) {
            false
        }
    }
}
