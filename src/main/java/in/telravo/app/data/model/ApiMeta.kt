/*
 * Response metadata read from snake_case JSON keys; each field is nullable and null when absent,
 * including the paging info.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiMeta(
    @SerialName("request_id") val requestId: String? = null,
    @SerialName("latency_ms") val latencyMs: Int? = null,
    val page: PageMeta? = null
)
