/*
 * Turns a playback request into a player intent. It resolves the stream URL, picks the episode,
 * narrows the stream list to that episode, and chooses a stream and a start position. It then
 * starts the player from the application context. At each step an explicit argument beats ticket
 * data, which beats the item's saved progress.
 */
package app.nav

import android.content.Intent
import `in`.telravo.app.TelravoApp
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.MediaTicket
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.StreamMeta
import intents.PlayerIntents
import app.film.ui.StreamUtils

/**
 * Builds the player intent for a ticket and starts it. apiBase goes, together with the chosen ticket
 * URL, into StreamUtils.resolveUrl.
 */
class PlayerLauncher(
    @JvmField val app: TelravoApp,
    @JvmField val apiBase: String,
) : (Any?, Any?, Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(
        ticketObj: Any?,
        catalogItemObj: Any?,
        streamObj: Any?,
        playlistObj: Any?,
        positionObj: Any?,
        episodeObj: Any?,
    ) {
        val ticket = ticketObj as MediaTicket
        val item = catalogItemObj as CatalogItem
        val localStream = streamObj as StreamMeta?
        @Suppress("UNCHECKED_CAST")
        val playlist = playlistObj as List<PlaylistEpisode>
        val historicalPosMs = positionObj as Long?
        val explicitEpisodeId = episodeObj as Int?
        val ctx = this.app.applicationContext
        val directUrl = ticket.directUrl
        val currentUrl = StreamUtils.resolveUrl(if (directUrl.isBlank()) ticket.url else directUrl, this.apiBase)
        // The episode comes from the explicit argument, then ticket.episodeId, then item progress,
        // then 0. For example, null, 12 and 9 give 12.
        val selectedEpisodeId = explicitEpisodeId ?: ticket.episodeId ?: item.progress?.episodeId ?: 0

        val selectedEp = playlist.firstOrNull { it.episodeId == selectedEpisodeId }
        // A playlist episode with a non-empty stream list wins. Otherwise the item streams are
        // filtered, and if nothing matches, the full item list is used.
        val streamList = selectedEp?.streams?.takeIf { it.isNotEmpty() } ?: run {
            // Streams without an episode id apply to every episode
            val episodeStreams = item.streams.filter { it.episodeId == null || it.episodeId == selectedEpisodeId }
            if (episodeStreams.isEmpty()) item.streams else episodeStreams
        }

        // A stream passed in wins. Otherwise the stream whose id matches ticket.streamId is used,
        // then the first in streamList, or null when the list is empty.
        val chosenStream = localStream
            ?: streamList.firstOrNull { it.streamId == ticket.streamId }
            ?: streamList.firstOrNull()

        // Use the provided selected episode ID for playback position lookup
        val posMs = historicalPosMs ?: run {
            // Saved progress counts only when it belongs to the selected episode. A positionSec of
            // 90 becomes 90000 ms, and no match starts at 0.
            val progress = item.progress?.takeIf {
                it.episodeId == selectedEpisodeId || (selectedEpisodeId == 0 && it.episodeId == 0)
            }
            (progress?.positionSec ?: 0) * 1000L
        }

        val format = ticket.format
        val titleFa = item.titleFa
        val title = if (titleFa.isBlank()) item.titleEn else titleFa
        val streamId = chosenStream?.streamId ?: ticket.streamId ?: 0
        val streamLabel = (if (chosenStream != null) StreamUtils.streamTitle(chosenStream) else null) ?: ""

        val intent = PlayerIntents.create(
            ctx!!,
            currentUrl,
            format,
            title,
            item.id,
            selectedEpisodeId,
            posMs,
            ticket.jti,
            streamList,
            streamId,
            streamLabel,
            playlist,
        )
        // ctx is the application context, not an activity, so NEW_TASK is required to start the
        // player.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
        return Unit
    }
}
