package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Stream metadata: stream id, optional episode id, quality, variant and format.
 */
@Serializable
data class StreamMeta(
    @SerialName("stream_id") val streamId: Int = 0,
    @SerialName("episode_id") val episodeId: Int? = null,
    val quality: String = "",
    val variant: String = "",
    val format: String = "",
)
