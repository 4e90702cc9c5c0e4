/*
 * Serializable record that requires only jti and purpose; the other fields map from snake_case
 * JSON keys.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent fields fall back to defaults: format mp4, zero expiry and item id, empty URLs, and null
 * episode and stream ids.
 */
@Serializable
data class MediaTicket(
    val jti: String,
    val purpose: String,
    val format: String = "mp4",
    @SerialName("expires_at") val expiresAt: Long = 0L,
    val url: String = "",
    @SerialName("direct_url") val directUrl: String = "",
    @SerialName("item_id") val itemId: Int = 0,
    @SerialName("episode_id") val episodeId: Int? = null,
    @SerialName("stream_id") val streamId: Int? = null,
)
