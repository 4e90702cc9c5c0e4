/*
 * Builds the episode picker's lazy list, where each episode becomes one EpisodeListItem row that
 * receives the current id, the selection callback and the list's visibility state.
 */
package app.ui.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import `in`.telravo.app.data.model.PlaylistEpisode

class EpisodeListBuilder(
    private val episodeList: List<PlaylistEpisode>,
    private val currentEpisodeId: Int,
    private val onEpisodeSelected: (PlaylistEpisode) -> Unit,
    private val showEpisodeList: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Keying by episodeId keeps rows stable when the list changes, so the ids must be unique.
        scope.items(episodeList, key = { it.episodeId }) { episode ->
            EpisodeListItem(episode, currentEpisodeId, onEpisodeSelected, showEpisodeList)
        }
    }
}
