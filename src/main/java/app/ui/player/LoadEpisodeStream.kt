package app.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.StreamMeta
import `in`.telravo.app.ui.player.PlayerActivity
import app.network.UrlResolver
import app.film.ui.StreamUtils
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadEpisodeStream(
    playerActivity: PlayerActivity,
    stream: StreamMeta,
    episode: PlaylistEpisode,
    titlePrefix: String,
    position: Long, episodeId: MutableIntState, mediaUrl: MutableState<String?>,
    mediaFormat: MutableState<String?>,
    streamList: MutableState<List<StreamMeta>>,
    selectedStreamId: MutableIntState,
    streamLabel: MutableState<String?>,
    quality: MutableState<String?>,
    variant: MutableState<String?>,
    title: MutableState<String?>,
    episodes: MutableState<List<PlaylistEpisode>>,
    countdown: MutableIntState)
{
    // Any exception only resets countdown. No state is written before both network calls and URL
    // resolution succeed.
    try {
        // An episode is already loaded: report its progress before switching.
        if (episodeId.intValue > 0) {
            playerActivity.reportProgress(true)
        }
        // Fetch the playback ticket, then the host its URL is resolved against.
        val ticket = playerActivity.api.play(playerActivity.itemId, stream.streamId, episode.episodeId)
        val host = playerActivity.api.resolveApiBase()
        // A non-blank directUrl wins over url.
        val rawUrl = ticket.directUrl.ifBlank { ticket.url }
        val url = UrlResolver.resolveApiUrl(rawUrl, host)
        mediaUrl.value = url
        // A blank ticket format keeps the previously known format.
        mediaFormat.value = ticket.format.ifBlank { mediaFormat.value }
        streamList.value = episode.streams
        // Holds the stream's id, not its position in streamList.
        selectedStreamId.intValue = stream.streamId
        streamLabel.value = StreamUtils.streamTitle(stream)
        quality.value = stream.quality
        variant.value = stream.variant
        episodeId.intValue = episode.episodeId
        playerActivity.episodeId = episode.episodeId
        playerActivity.jti = ticket.jti
        val prefix = titlePrefix.takeIf { it.isNotBlank() }
        // Episode numbers of zero or below are left out of the title.
        val episodeLabel = episode.episodeNumber.takeIf { it > 0 }?.let { "قسمت $it" }
        val episodeTitle = episode.title.takeIf { it.isNotBlank() }
        // Blank or missing parts are dropped. For example, titlePrefix "A", episode 3 and a blank title
        // give "A · قسمت 3".
        title.value = listOfNotNull(prefix, episodeLabel, episodeTitle).joinToString(" · ")
        episodes.value =
            episodes.value.map { if (it.episodeId == episode.episodeId) it.copy(watched = true) else it }

        // Set to -1 before playback starts and also on failure, so every path ends with the load
        // marker cleared.
        countdown.intValue = -1
        playerActivity.player.playUrl(position, url, mediaFormat.value.orEmpty())
    } catch (e: Exception) {
        countdown.intValue = -1
    }
}
