package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One episode entry with its streams and watched state. */
@Serializable
data class PlaylistEpisode(
    @SerialName("episode_id")     val episodeId: Int     = 0,
    @SerialName("episode_number") val episodeNumber: Int = 0,
    @SerialName("title")          val title: String      = "",
    @SerialName("streams")        val streams: List<StreamMeta> = emptyList(),
    @SerialName("watched")        val watched: Boolean   = false
)
