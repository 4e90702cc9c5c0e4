/*
 * Acts as the callback run when an episode is picked from the playlist. It holds the player's
 * Compose states, coroutine scope, activity and title prefix, and passes all of them with the
 * chosen episode to PlayerScreenContent.playSelectedStream. The handler only decides whether to
 * forward the pick and writes none of the states itself, so every state change comes from that
 * call.
 */
package `in`.telravo.app.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.StreamMeta
import app.ui.player.PlayerScreenContent
import kotlinx.coroutines.CoroutineScope

class EpisodeSelectHandler(
    val streamsState: MutableState<List<StreamMeta>>,
    val urlState: MutableState<String?>,
    val formatState: MutableState<String?>,
    val streamLabelState: MutableState<String?>,
    val qualityState: MutableState<String?>,
    val variantState: MutableState<String?>,
    val titleState: MutableState<String?>,
    val episodesState: MutableState<List<PlaylistEpisode>>,
    val episodeIdState: MutableIntState,
    val streamIdState: MutableIntState,
    val countdownState: MutableIntState,
    val scope: CoroutineScope,
    val activity: PlayerActivity,
    val titlePrefix: String,
) : (PlaylistEpisode) -> Unit {

    override fun invoke(episode: PlaylistEpisode) {
        // Picking the episode already in episodeIdState is ignored, so tapping the playing
        // episode does not restart it.
        if (episode.episodeId != episodeIdState.intValue) {
            // Arguments go in the order playSelectedStream takes them, which differs from the
            // field order here, and the chosen episode comes last.
            PlayerScreenContent.playSelectedStream(
                scope,
                streamsState,
                streamIdState,
                urlState,
                formatState,
                activity,
                titlePrefix,
                episodeIdState,
                streamLabelState,
                qualityState,
                variantState,
                titleState,
                episodesState,
                countdownState,
                episode,
            )
        }
    }
}
