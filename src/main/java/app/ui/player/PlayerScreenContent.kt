/*
 * Builds the player screen's Compose state from the values passed to the constructor and hands
 * every state holder to PlayerContent inside the app theme. Two effects run alongside it: one
 * calls skipCountdown each time the countdown value changes, and the other calls
 * playerStartCoroutine each time the ready flag changes. The companion helpers work on the same
 * state holders. findNextEpisode finds the episode after the current one. playSelectedStream picks
 * a stream in a given episode and loads it on the given scope, starting from position zero.
 */
package app.ui.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.film.ui.StreamUtils
import theme.AppColors
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.StreamMeta
import `in`.telravo.app.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Top-level composable for the player screen. */
class PlayerScreenContent(
    val activity: PlayerActivity,
    val title: String,
    val format: String,
    val url: String,
    val seekPosition: Long,
    val streamLabel: String,
    val streams: List<StreamMeta>,
    val selectedStreamId: Int,
    val episodes: List<PlaylistEpisode>,
) {
    /**
     * Every state below is created by remember without keys, so the constructor values only seed
     * it on the first composition; later recompositions keep whatever the state holds.
     */
    @Composable
    operator fun invoke() {
        val urlState = remember { mutableStateOf<String?>(url) }
        val formatState = remember { mutableStateOf<String?>(format) }
        val titleState = remember { mutableStateOf<String?>(title) }
        // The label uses streamLabel when it is not blank. Otherwise it uses the title of the stream
        // with the selected id, or empty if no stream has that id.
        val labelState = remember {
            mutableStateOf<String?>(
                if (streamLabel.isNotBlank()) streamLabel
                else streams.find { it.streamId == selectedStreamId }?.let { StreamUtils.streamTitle(it) }.orEmpty()
            )
        }
        val streamsState = remember { mutableStateOf(streams) }
        val selectedIdState = remember { mutableIntStateOf(selectedStreamId) }
        // The episode id is read from the activity once, at first composition.
        val episodeIdState = remember { mutableIntStateOf(activity.episodeId) }
        val episodesState = remember { mutableStateOf(episodes) }
        // The quality and variant come from the stream whose id matches the selected id, or are
        // empty if none matches. playSelectedStream later prefers these labels when it picks a
        // stream in another episode.
        val qualityLabelState = remember { mutableStateOf<String?>(streams.find { it.streamId == selectedStreamId }?.quality.orEmpty()) }
        val variantLabelState = remember { mutableStateOf<String?>(streams.find { it.streamId == selectedStreamId }?.variant.orEmpty()) }
        val orientationState = remember { mutableStateOf(ScreenOrientation.LANDSCAPE) }
        val readyState = remember { mutableStateOf(false) }
        // The countdown starts at -1. Because the effect further down is keyed on this value,
        // skipCountdown also runs for -1 at first composition.
        val countdownState = remember { mutableIntStateOf(-1) }
        // The scope is bound to this composition, so coroutines launched in it, such as the stream
        // load in playSelectedStream, are cancelled when the screen leaves composition.
        val scope = rememberCoroutineScope()

        AppColors.AppTheme {
            PlayerContent(
                activity = activity,
                scope = scope,
                titlePrefix = title,
                titleState = titleState,
                labelState = labelState,
                streamsState = streamsState,
                selectedIdState = selectedIdState,
                episodesState = episodesState,
                episodeIdState = episodeIdState,
                countdownState = countdownState,
                readyState = readyState,
                urlState = urlState,
                formatState = formatState,
                orientationState = orientationState,
                qualityLabelState = qualityLabelState,
                variantLabelState = variantLabelState,
            )
        }

        // Each new countdown value cancels the running skipCountdown call and starts a fresh one.
        LaunchedEffect(countdownState.intValue) {
            skipCountdown(
                countdownState,
                episodesState,
                episodeIdState,
                scope,
                streamsState,
                selectedIdState,
                urlState,
                formatState,
                activity,
                title,
                labelState,
                qualityLabelState,
                variantLabelState,
                titleState,
            )
        }

        // This effect runs at first composition and again whenever readyState changes. It always
        // passes the constructor's format, url and seek position, not urlState or formatState.
        LaunchedEffect(readyState.value) {
            playerStartCoroutine(
                format,
                url,
                activity,
                seekPosition,
                readyState,
            )
        }
    }

    companion object {
        @JvmStatic
        fun findNextEpisode(
            episodesState: MutableState<List<PlaylistEpisode>>,
            episodeIdState: MutableIntState,
        ): PlaylistEpisode? {
            // An empty list or an episode id of zero or below means there is no next episode.
            if (episodesState.value.isEmpty() || episodeIdState.intValue <= 0) return null
            val idx = episodesState.value.indexOfFirst { it.episodeId == episodeIdState.intValue }
            // For episode ids [5, 6, 7] and current id 6, idx is 1, which is below lastIndex 2, so
            // episode 7 is returned. For current id 7, idx 2 is not below 2, so the result is
            // null. An id not in the list gives -1 and also null.
            return if (idx >= 0 && idx < episodesState.value.lastIndex) episodesState.value[idx + 1] else null
        }

        @JvmStatic
        fun playSelectedStream(
            scope: CoroutineScope,
            streamsState: MutableState<List<StreamMeta>>,
            selectedIdState: MutableIntState,
            urlState: MutableState<String?>,
            formatState: MutableState<String?>,
            activity: PlayerActivity,
            titlePrefix: String,
            episodeIdState: MutableIntState,
            labelState: MutableState<String?>,
            qualityLabelState: MutableState<String?>,
            variantLabelState: MutableState<String?>,
            titleState: MutableState<String?>,
            episodesState: MutableState<List<PlaylistEpisode>>,
            countdownState: MutableIntState,
            episode: PlaylistEpisode,
        ) {
            val currentStream = streamsState.value.find { it.streamId == selectedIdState.intValue }
            // A blank stored label falls back to the current stream's value. For example, an empty
            // quality label with a current stream of quality "720p" passes "720p".
            val nextStream = StreamUtils.selectStream(
                selectedIdState.intValue,
                qualityLabelState.value.orEmpty().ifBlank { currentStream?.quality.orEmpty() },
                variantLabelState.value.orEmpty().ifBlank { currentStream?.variant.orEmpty() },
                episode.streams,
            )
            // If no stream is selected, nothing is loaded and the states stay as they are.
            if (nextStream != null) scope.launch {
                loadEpisodeStream(
                    playerActivity = activity,
                    stream = nextStream,
                    episode = episode,
                    titlePrefix = titlePrefix,
                    position = 0L,
                    episodeId = episodeIdState,
                    mediaUrl = urlState,
                    mediaFormat = formatState,
                    streamList = streamsState,
                    selectedStreamId = selectedIdState,
                    streamLabel = labelState,
                    quality = qualityLabelState,
                    variant = variantLabelState,
                    title = titleState,
                    episodes = episodesState,
                    countdown = countdownState,
                )
            }
        }
    }
}
