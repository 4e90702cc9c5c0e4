/*
 * Carries one episode's serializable data, including its stream list, optional progress and watch
 * flags.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing key decodes as 0, empty, null or false; episode_id and
 * episode_number map to camelCase properties.
 */
@Serializable
data class EpisodeDto(
    @SerialName("episode_id") val episodeId: Int = 0,
    @SerialName("episode_number") val episodeNumber: Int = 0,
    val title: String = "",
    val duration: String = "",
    val image: String = "",
    val streams: List<StreamMeta> = emptyList(),
    val progress: ProgressMeta? = null,
    val watched: Boolean = false,
    val completed: Boolean = false
)
