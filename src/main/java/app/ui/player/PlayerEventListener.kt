/*
 * Copies Media3 player callbacks into Compose state. Playback state changes set the buffering,
 * error and ended flags. A player error becomes one of four fixed user-facing messages. The ended
 * flag makes onEnded run once per ending, and only a READY state clears it again.
 */
package app.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PlayerEventListener(
    private val onEnded: () -> Unit,
    private val bufferingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val endedState: MutableState<Boolean>
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        val isBuffering = playbackState == Player.STATE_BUFFERING
        bufferingState.value = isBuffering
        // Reaching READY clears any earlier error text and re-arms the ended guard.
        if (playbackState == Player.STATE_READY) {
            errorState.value = null
            endedState.value = false
        }
        // Repeated ENDED reports call onEnded only once. After a later READY, a second ending
        // fires it again.
        if (playbackState == Player.STATE_ENDED && !endedState.value) {
            endedState.value = true
            onEnded()
        }
    }

    override fun onPlayerError(err: PlaybackException) {
        // Collects the exception message and up to two nested cause messages, skipping nulls, so
        // text from a wrapped exception can still match.
        val fullText = listOfNotNull(err.message, err.cause?.message, err.cause?.cause?.message)
            .joinToString(" ")
        val sanitizedMessage = when {
            fullText.contains("UnrecognizedInputFormat", ignoreCase = true) ||
            fullText.contains("None of the available extractors", ignoreCase = true) ->
                "منبع مدیا در دسترس نیست یا پاسخ نامعتبر است"
            fullText.contains("Unable to connect", ignoreCase = true) ||
            fullText.contains("Failed to connect", ignoreCase = true) ||
            fullText.contains("Network", ignoreCase = true) ||
            fullText.contains("ECONNREFUSED", ignoreCase = true) ->
                "اتصال به سرور پخش برقرار نشد"
            // Branches are tried in order, so network text wins over a status code. This is a
            // plain substring test, so any text containing e.g. "4031" also lands here.
            fullText.contains("404") || fullText.contains("410") || fullText.contains("403") ->
                "لینک پخش منقضی یا نامعتبر است"
            else -> "خطا در پخش"
        }
        errorState.value = sanitizedMessage
    }
}
