/*
 * Fits a six-argument play callback into the two-argument ticket callback shape. It fixes the
 * stream meta and start position given at construction, and it passes an empty playlist with
 * episode id 0.
 */
package app.player.episodes

import androidx.compose.runtime.MutableState
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.MediaTicket
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.StreamMeta

// Clears the pending state and plays the ticket without a playlist.
class FallbackPlayHandler(
    private val onPlay: Function6<MediaTicket,CatalogItem,StreamMeta?,List<PlaylistEpisode>,Long?,Int?,Unit>,
    private val streamMeta: StreamMeta?,
    private val startPositionMs: Long?,
    private val loadingState: MutableState<Any?>,
    private val errorState: MutableState<Boolean>
) : Function2<MediaTicket,CatalogItem,Unit> {
    override fun invoke(mediaTicket: MediaTicket, item: CatalogItem) {
        loadingState.value = null
        // Clears any earlier error flag before handing off to playback.
        errorState.value = false
        onPlay.invoke(mediaTicket, item, streamMeta, emptyList(), startPositionMs, 0)
    }

}
