/*
 * Holds a progress record read from snake_case JSON, and every field has a default, so absent keys
 * decode as zero.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Here completed is an Int, unlike the Boolean in ProgressPayload.
 */
@Serializable
data class ProgressRow(
    @SerialName("item_id")       val itemId: Int = 0,
    @SerialName("episode_id")    val episodeId: Int = 0,
    @SerialName("position_sec")  val positionSec: Int = 0,
    @SerialName("duration_sec")  val durationSec: Int = 0,
    val completed: Int = 0,
)
