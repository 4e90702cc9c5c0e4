/*
 * Turns TV remote key presses into player actions on shared Compose state. It returns true when it
 * consumes a key and false so the key can reach the focused control or default handling. Each
 * branch checks the lock flag first, then whether controls are visible, then seek bar focus. So
 * one key can unlock, reveal controls, seek or toggle playback depending on state. Paths that
 * reveal controls pass controlsVisible and hideTrigger to setTrueAndIncrement or to one of the
 * seek helpers.
 */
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
import app.ui.compose.setTrueAndIncrement
import app.ui.compose.setEnabledFlag
import app.ui.compose.setVisibleFlag
import app.ui.compose.togglePlayback
import `in`.telravo.app.data.model.PlaylistEpisode

class KeyEventHandler(
    private val isTv: Boolean,
    private val episodeList: List<PlaylistEpisode>,
    private val onBack: () -> Unit,
    private val isLocked: MutableState<Boolean>,
    private val controlsVisible: MutableState<Boolean>,
    private val hideTrigger: MutableIntState,
    private val isSeekBarFocused: MutableState<Boolean>,
    private val playerHolder: MediaPlayerController,
    private val isPlaying: MutableState<Boolean>,
    private val playbackPosition: MutableLongState,
    private val duration: MutableLongState,
    private val seekMessage: MutableState<String?>,
    private val toastMessage: MutableState<String?>,
    private val toastAlpha: MutableFloatState,
    private val toastTime: MutableLongState,
    private val showEpisodeList: MutableState<Boolean>,
    private val showSettingsScreen: MutableState<Boolean>,
    private val seekBarFocus: FocusRequester,
    private val showQualityMenu: MutableState<Boolean>,
    private val showSpeedMenu: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Only KeyDown acts, so a press is not handled again on release. A held key that repeats
        // KeyDown repeats the action.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        // Off TV, every key is left to default handling.
        if (!isTv) return false

        // Key codes are compared against the key constants of the compose key table.
        val key = keyEvent.key.keyCode
        when {
            // With controls visible and the seek bar unfocused this falls through to false, so the key
            // reaches the focused control.
            key == Key.DirectionCenter.keyCode || key == Key.Enter.keyCode || key == Key.NumPadEnter.keyCode -> {
                // While locked, the first center press only unlocks and reveals the controls; it
                // never toggles playback.
                if (isLocked.value) {
                    isLocked.value = false
                    setTrueAndIncrement(controlsVisible, hideTrigger)
                    return true
                }
                // With controls hidden, a press only reveals them.
                if (!controlsVisible.value) {
                    setTrueAndIncrement(controlsVisible, hideTrigger)
                    return true
                }
                if (isSeekBarFocused.value) {
                    togglePlayback(playerHolder, isPlaying, controlsVisible, hideTrigger)
                    return true
                }
            }

            key == Key.DirectionLeft.keyCode -> {
                if (isLocked.value) return true
                when {
                    // Hidden controls give a fixed 10 000 ms rewind.
                    !controlsVisible.value -> {
                        applySeekDelta(playerHolder, playbackPosition, duration, controlsVisible, hideTrigger, seekMessage, -10_000L, null)
                        return true
                    }
                    isSeekBarFocused.value -> {
                        // The step is 1/50 of the position, but at least 30 000 ms. At 600 000 ms
                        // the step is 30 000; at 3 000 000 ms it is 60 000. The two rules meet at
                        // 1 500 000 ms. A zero or negative position uses 30 000.
                        val seekStep = if (playbackPosition.longValue > 0L) maxOf(30_000L, playbackPosition.longValue / 50L) else 30_000L
                        // The step is negated to rewind. This helper also receives the toast
                        // states.
                        applyTimeDelta(playbackPosition, playerHolder, duration, controlsVisible, hideTrigger, seekMessage, toastMessage, toastAlpha, toastTime, -seekStep)
                        return true
                    }
                }
            }

            key == Key.DirectionRight.keyCode -> {
                // Consumed with no seek while locked; with controls visible and the seek bar unfocused
                // it falls through to false.
                if (isLocked.value) return true
                when {
                    !controlsVisible.value -> {
                        // Hidden controls give a fixed 10 000 ms forward skip, mirroring the left
                        // key.
                        applySeekDelta(playerHolder, playbackPosition, duration, controlsVisible, hideTrigger, seekMessage, 10_000L, null)
                        return true
                    }
                    isSeekBarFocused.value -> {
                        // Uses the same position-scaled step as the left key, applied forward.
                        val seekStep = if (playbackPosition.longValue > 0L) maxOf(30_000L, playbackPosition.longValue / 50L) else 30_000L
                        applyTimeDelta(playbackPosition, playerHolder, duration, controlsVisible, hideTrigger, seekMessage, toastMessage, toastAlpha, toastTime, seekStep)
                        return true
                    }
                }
            }

            // Always consumed, even while locked; the episode list opens only with controls
            // visible and more than one episode.
            key == Key.DirectionUp.keyCode || key == Key.Menu.keyCode -> {
                if (!isLocked.value) {
                    when {
                        !controlsVisible.value -> setTrueAndIncrement(controlsVisible, hideTrigger)
                        // With a single episode there is nothing to switch to, so the key only
                        // keeps the controls up, as in the else branch.
                        episodeList.size > 1 -> { setVisibleFlag(showEpisodeList, true); setTrueAndIncrement(controlsVisible, hideTrigger) }
                        else -> setTrueAndIncrement(controlsVisible, hideTrigger)
                    }
                }
                return true
            }

            // Always consumed. Hidden controls open settings; visible ones move focus to
            // seekBarFocus, and a failed focus request is ignored.
            key == Key.DirectionDown.keyCode -> {
                if (!isLocked.value) {
                    when {
                        !controlsVisible.value -> { showSettingsScreen.value = true; setTrueAndIncrement(controlsVisible, hideTrigger) }
                        else -> { setTrueAndIncrement(controlsVisible, hideTrigger); runCatching { seekBarFocus.requestFocus() } }
                    }
                }
                return true
            }

            // Back closes open menus first, then hides the controls, and only then calls onBack;
            // while locked, visible controls are not hidden and onBack runs.
            key == Key.Back.keyCode -> {
                when {
                    showEpisodeList.value || showQualityMenu.value || showSpeedMenu.value -> {
                        // All three menus close in one press, even if only one was open. The speed
                        // menu goes through setEnabledFlag, while the other two are set directly.
                        showEpisodeList.value = false; showQualityMenu.value = false; setEnabledFlag(showSpeedMenu, false)
                    }
                    controlsVisible.value && !isLocked.value -> controlsVisible.value = false
                    else -> onBack()
                }
                // Back is consumed in every case, so leaving happens only through onBack.
                return true
            }
        }
        // Reached by unmatched keys and by center, left and right presses that no inner branch
        // consumed.
        return false
    }
}
