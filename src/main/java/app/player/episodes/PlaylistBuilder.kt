/*
 * Has the same two-argument ticket callback shape as the fallback handler, but its six-argument
 * call carries a playlist built from the season and names the starting episode's id.
 */
package app.player.episodes

import androidx.compose.runtime.MutableState
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.EpisodeDto
import `in`.telravo.app.data.model.MediaTicket
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.SeasonDto
import `in`.telravo.app.data.model.StreamMeta

// Clears the pending state and plays the ticket with the season's episodes as the playlist.
class PlaylistBuilder(
    private val onPlayEpisodes: Function6<MediaTicket,CatalogItem,StreamMeta?,List<PlaylistEpisode>,Long?,Int?,Unit>,
    private val streamMeta: StreamMeta?,
    private val season: SeasonDto?,
    private val startPositionMs: Long,
    private val episode: EpisodeDto,
    private val loadingState: MutableState<Any?>,
    private val errorState: MutableState<Boolean>
) : Function2<MediaTicket,CatalogItem,Unit> {
    override fun invoke(mediaTicket: MediaTicket, item: CatalogItem) {
        loadingState.value = null
        errorState.value = false
        // Each season episode becomes a PlaylistEpisode: a blank title is replaced by a fixed
        // label plus the episode number, and it counts as watched if either watched or completed
        // is set. A null season or null episode list yields an empty playlist.
        onPlayEpisodes.invoke(mediaTicket, item, streamMeta, season?.episodes?.map { PlaylistEpisode(it.episodeId, it.episodeNumber, if (it.title.isBlank()) "قسمت ${it.episodeNumber}" else it.title, it.streams, it.watched || it.completed) } ?: emptyList(), startPositionMs, episode.episodeId)
    }

}
