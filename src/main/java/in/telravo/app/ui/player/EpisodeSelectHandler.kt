package `in`.telravo.app.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.StreamMeta
import app.ui.player.PlayerScreenContent
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards an episode pick to playSelectedStream together with every player state holder, passed
 * in that function's argument order.
 */
class EpisodeSelectHandler(
    val currentStreamIdState: MutableState<List<StreamMeta>>,
    val currentSubtitleIdState: MutableState<String?>,
    val playFromIdState: MutableState<String?>,
    val selectedStreamsState: MutableState<String?>,
    val seriesStreamIdsState: MutableState<String?>,
    val currentQualityState: MutableState<String?>,
    val autoSelectAudioSubtitleState: MutableState<String?>,
    val downloadCompleteIdsState: MutableState<List<PlaylistEpisode>>,
    val currentEpisodeState: MutableIntState,
    val currentAudioIdState: MutableIntState,
    val activeDownloadCountState: MutableIntState,
    val scope: CoroutineScope,
    val activity: PlayerActivity,
    val seriesType: String,
) : (PlaylistEpisode) -> Unit {

    override fun invoke(episode: PlaylistEpisode) {
        // Picking the episode already in currentEpisodeState is ignored, so tapping the playing
        // episode does not restart it.
        if (episode.episodeId != currentEpisodeState.intValue) {
            PlayerScreenContent.playSelectedStream(
                scope,
                currentStreamIdState,
                currentAudioIdState,
                currentSubtitleIdState,
                playFromIdState,
                activity,
                seriesType,
                currentEpisodeState,
                selectedStreamsState,
                seriesStreamIdsState,
                currentQualityState,
                autoSelectAudioSubtitleState,
                downloadCompleteIdsState,
                activeDownloadCountState,
                episode,
            )
        }
    }
}
