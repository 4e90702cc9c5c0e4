/*
 * Installs tap detection on a pointer input scope for the area that seeks backwards, building both
 * callbacks from the same shared player and UI states. A double tap goes to PlayerActionHandler
 * case 0, a ten-second step back. A single tap goes to StreamMetaHandler case 0.
 */
package app.ui.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.media.player.MediaPlayerController

/** Tap gestures for the area that seeks backwards on a double tap. */
class SeekBackTapHandler(
    private val isLocked: MutableState<Any?>,
    private val player: MediaPlayerController,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
    private val controlsVisible: MutableState<Any?>,
    private val hideTrigger: MutableIntState,
    private val seekMessage: MutableState<String?>
) {
    /**
     * detectTapGestures suspends for as long as the pointer input coroutine keeps running, and
     * both handlers are created once per call.
     */
    suspend fun run(scopeValue: PointerInputScope) {
        scopeValue.detectTapGestures(
            onDoubleTap = PlayerActionHandler(
                isLocked, player, positionState, durationState, controlsVisible, hideTrigger, seekMessage, 0
            ),
            onTap = StreamMetaHandler(isLocked, controlsVisible, hideTrigger, 0)
        )
    }
}
