/*
 * Describes a playback progress report for an item and optional episode, mapped to snake_case JSON
 * keys.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only itemId and positionSec must be supplied; the others default to zero, false or null.
 */
@Serializable
data class ProgressPayload(
    @SerialName("item_id")          val itemId: Int,
    @SerialName("episode_id")       val episodeId: Int = 0,
    @SerialName("position_sec")     val positionSec: Int,
    @SerialName("duration_sec")     val durationSec: Int = 0,
    val completed: Boolean = false,
    @SerialName("client_updated_at") val clientUpdatedAt: String? = null,
)
