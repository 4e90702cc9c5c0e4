/*
 * Runs one step of the auto-play countdown each time it is called. At zero it hands the next
 * episode to playSelectedStream along with the same state holders.
 */
package app.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ui.player.PlayerScreenContent.Companion.findNextEpisode
import app.ui.player.PlayerScreenContent.Companion.playSelectedStream
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.StreamMeta
import `in`.telravo.app.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.skipCountdown(
    remaining: MutableIntState,
    episodes: MutableState<List<PlaylistEpisode>>,
    episodeId: MutableIntState,
    scope: CoroutineScope,
    streams: MutableState<List<StreamMeta>>,
    streamId: MutableIntState,
    url: MutableState<String?>,
    format: MutableState<String?>,
    playerActivity: PlayerActivity,
    titlePrefix: String,
    streamLabel: MutableState<String?>,
    quality: MutableState<String?>,
    variant: MutableState<String?>,
    title: MutableState<String?>
) {
    // One tick per run: a negative count is stopped, zero starts the next
    // episode, otherwise a second passes and the count drops by one.
    if (remaining.intValue < 0) return
    if (remaining.intValue == 0) {
        // When no next episode is found, nothing plays and the count stays at 0, so a later call
        // checks again.
        val nextEpisode = findNextEpisode(episodes, episodeId)
        if (nextEpisode != null) {
            playSelectedStream(scope, streams, streamId, url, format, playerActivity, titlePrefix, episodeId,
                streamLabel, quality, variant, title, episodes, remaining, nextEpisode)
        }
        return
    }
    delay(1_000)
    // The count is rechecked after the delay because it may have been set to -1 or otherwise
    // changed during that second. Starting from 3, three calls reach 0 and the fourth starts the
    // next episode.
    if (remaining.intValue > 0) remaining.intValue--
}
