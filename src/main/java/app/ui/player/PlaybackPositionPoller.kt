/*
 * Polls the controller about every 350 ms and copies position, duration, the playing flag and the
 * active backend into Compose state. It loops until the calling coroutine is cancelled at delay.
 */
package app.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.media.player.MediaPlayerController
import app.media.player.PlaybackBackend
import kotlinx.coroutines.delay

class PlaybackPositionPoller(
    private val playerHolder: MediaPlayerController,
    private val isSeeking: MutableState<Boolean>,
    private val playbackPosition: MutableLongState,
    private val duration: MutableLongState,
    private val isPlaying: MutableState<Boolean>,
    private val backendState: MutableState<PlaybackBackend>
) {
    suspend fun run() {
        while (true) {
            // Position is left alone while isSeeking is set, so polling does not overwrite a
            // position the UI is setting.
            if (!isSeeking.value) {
                playbackPosition.longValue = playerHolder.position
            }
            // Negative durations become 0.
            duration.longValue = playerHolder.duration.coerceAtLeast(0L)
            isPlaying.value = when (playerHolder.backend) {
                PlaybackBackend.MEDIA3 -> playerHolder.exoPlayer.isPlaying
                // A null VLC player counts as not playing.
                PlaybackBackend.VLC -> playerHolder.vlcPlayer?.isPlaying == true
            }
            backendState.value = playerHolder.backend
            delay(350)
        }
    }
}
