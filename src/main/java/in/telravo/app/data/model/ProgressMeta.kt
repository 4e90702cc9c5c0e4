package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Sparse DTO for the playback progress of an item. */
@Serializable
data class ProgressMeta(
    @SerialName("position_sec")    val positionSec: Int = 0,
    @SerialName("duration_sec")    val durationSec: Int = 0,
    @SerialName("episode_id")      val episodeId: Int   = 0,
    @SerialName("season_number")   val seasonNumber: Int?   = null,
    @SerialName("episode_number")  val episodeNumber: Int?  = null,
    @SerialName("episode_title")   val episodeTitle: String? = null
)
