package app.ui.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import app.media.player.MediaPlayerController
import app.ui.compose.applySeekDelta
import app.ui.compose.applyTimeDelta
import app.ui.compose.keepControlsVisibleSignal
import app.ui.compose.setEnabledFlag
import app.ui.compose.setVisibleFlag
import app.ui.compose.togglePlayback
import `in`.telravo.app.data.model.PlaylistEpisode

class KeyEventHandler(
    private val isTv: Boolean,
    private val episodeList: List<PlaylistEpisode>,
    private val onBack: () -> Unit,
    private val isReloadingVideo: MutableState<Boolean>,
    private val controlsVisible: MutableState<Boolean>,
    private val controlsInteraction: MutableIntState,
    private val isSeeking: MutableState<Boolean>,
    private val playerHolder: MediaPlayerController,
    private val isPlaylistVisible: MutableState<Boolean>,
    private val playbackPosition: MutableLongState,
    private val duration: MutableLongState,
    private val pendingSeekTarget: MutableState<String?>,
    private val toastMessage: MutableState<String?>,
    private val toastState: MutableFloatState,
    private val toastClearDelay: MutableLongState,
    private val showEpisodeList: MutableState<Boolean>,
    private val showSettingsScreen: MutableState<Boolean>,
    private val sleepTimer: FocusRequester,
    private val bookmarkedQualities: MutableState<Boolean>,
    private val showSpeedMenu: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    /**
     * Returns true when the key is consumed; only KeyDown events on TV are handled, and everything
     * else passes through with false.
     */
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type != KeyEventType.KeyDown) return false
        if (!isTv) return false

        // Key codes are compared against the key constants of the compose key table.
        val key = keyEvent.key.keyCode
        when {
            // With controls visible and no seek active this falls through to false, so the key
            // reaches the focused control.
            key == Key.DirectionCenter.keyCode || key == Key.Enter.keyCode || key == Key.NumPadEnter.keyCode -> {
                if (isReloadingVideo.value) {
                    isReloadingVideo.value = false
                    keepControlsVisibleSignal(controlsVisible, controlsInteraction)
                    return true
                }
                if (!controlsVisible.value) {
                    keepControlsVisibleSignal(controlsVisible, controlsInteraction)
                    return true
                }
                if (isSeeking.value) {
                    togglePlayback(playerHolder, isPlaylistVisible, controlsVisible, controlsInteraction)
                    return true
                }
            }

            key == Key.DirectionLeft.keyCode -> {
                if (isReloadingVideo.value) return true
                when {
                    !controlsVisible.value -> {
                        // With controls hidden the step is a fixed 10,000 ms.
                        applySeekDelta(playerHolder, playbackPosition, duration, controlsVisible, controlsInteraction, pendingSeekTarget, -10_000L, null)
                        return true
                    }
                    isSeeking.value -> {
                        // The step is 1/50 of the position but at least 30,000 ms; at 2,000,000 ms
                        // it is 40,000 ms, and below 1,500,000 ms it stays 30,000 ms.
                        val s = if (playbackPosition.longValue > 0L) maxOf(30_000L, playbackPosition.longValue / 50L) else 30_000L
                        applyTimeDelta(playbackPosition, playerHolder, duration, controlsVisible, controlsInteraction, pendingSeekTarget, toastMessage, toastState, toastClearDelay, -s)
                        return true
                    }
                }
            }

            key == Key.DirectionRight.keyCode -> {
                // Consumed with no seek while reloading; with controls visible and no seek active
                // it falls through to false.
                if (isReloadingVideo.value) return true
                when {
                    !controlsVisible.value -> {
                        applySeekDelta(playerHolder, playbackPosition, duration, controlsVisible, controlsInteraction, pendingSeekTarget, 10_000L, null)
                        return true
                    }
                    isSeeking.value -> {
                        val s = if (playbackPosition.longValue > 0L) maxOf(30_000L, playbackPosition.longValue / 50L) else 30_000L
                        applyTimeDelta(playbackPosition, playerHolder, duration, controlsVisible, controlsInteraction, pendingSeekTarget, toastMessage, toastState, toastClearDelay, s)
                        return true
                    }
                }
            }

            // Always consumed, even while reloading; the episode list opens only with controls
            // visible and more than one episode.
            key == Key.DirectionUp.keyCode || key == Key.Menu.keyCode -> {
                if (!isReloadingVideo.value) {
                    when {
                        !controlsVisible.value -> keepControlsVisibleSignal(controlsVisible, controlsInteraction)
                        episodeList.size > 1 -> { setVisibleFlag(showEpisodeList, true); keepControlsVisibleSignal(controlsVisible, controlsInteraction) }
                        else -> keepControlsVisibleSignal(controlsVisible, controlsInteraction)
                    }
                }
                return true
            }

            // Always consumed. Hidden controls open settings; visible ones move focus to
            // sleepTimer, and a failed focus request is ignored.
            key == Key.DirectionDown.keyCode -> {
                if (!isReloadingVideo.value) {
                    when {
                        !controlsVisible.value -> { showSettingsScreen.value = true; keepControlsVisibleSignal(controlsVisible, controlsInteraction) }
                        else -> { keepControlsVisibleSignal(controlsVisible, controlsInteraction); runCatching { sleepTimer.requestFocus() } }
                    }
                }
                return true
            }

            // Back closes open menus first, then hides the controls, and only then calls onBack;
            // while reloading, visible controls are not hidden and onBack runs.
            key == Key.Back.keyCode -> {
                when {
                    showEpisodeList.value || bookmarkedQualities.value || showSpeedMenu.value -> {
                        showEpisodeList.value = false; bookmarkedQualities.value = false; setEnabledFlag(showSpeedMenu, false)
                    }
                    controlsVisible.value && !isReloadingVideo.value -> controlsVisible.value = false
                    else -> onBack()
                }
                return true
            }
        }
        return false
    }
}
