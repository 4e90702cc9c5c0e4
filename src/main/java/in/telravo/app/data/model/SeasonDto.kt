/*
 * Serializable season record holding its EpisodeDto list, read from snake_case JSON keys for the
 * id and number.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SeasonDto(
    @SerialName("season_id")     val seasonId: Int = 0,
    @SerialName("season_number") val seasonNumber: Int = 0,
    val title: String = "",
    val episodes: List<EpisodeDto> = emptyList()
)
