/*
 * Draws the on-screen controls of a video player over the picture: a top bar with back, title and
 * pickers, a center row with ten-second seeks and play/pause, and a bottom bar with a seek bar,
 * elapsed and total time, and action buttons. PlayerControls keeps no state of its own. Every
 * changing value comes in as a Compose state holder from the caller, so reading it here recomposes
 * the overlay, and writing it tells the caller, for example, to open a sheet. Play, pause and seek
 * go to MediaPlayerController, and most handlers also set controlsVisible and increment
 * hideTrigger. While isLocked is true, only the top title row, a center lock icon, the time text
 * and, outside compact mode, the lock toggle remain.
 */
package app.ui.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.HighQuality
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.media.player.MediaPlayerController
import app.ui.components.PlayerChip
import app.ui.components.SeekButton
import app.ui.components.TvSeekBar
import app.ui.components.formatTime
import app.ui.focus.focusHighlight
import theme.AppColors

/**
 * Each MutableState parameter is shared with the caller, so writes made here, such as
 * showQuality.value = true, are the overlay's only output besides the controller calls and
 * callbacks. position and duration go straight into seekTo and formatTime, so they must use the
 * same time unit. fraction holds a value from 0 to 1 that is read only while isDragging is true.
 */
class PlayerControls(
    private val onBack: () -> Unit,
    private val isCompact: Boolean,
    private val subtitle: String,
    private val episodeTitles: List<String>,
    private val qualities: List<String>,
    private val title: String,
    private val isLocked: MutableState<Boolean>,
    private val showEpisodes: MutableState<Boolean>,
    private val controlsVisible: MutableState<Boolean>,
    private val hideTrigger: MutableIntState,
    private val showQuality: MutableState<Boolean>,
    private val playerController: MediaPlayerController,
    private val focusRequester: FocusRequester,
    private val duration: MutableLongState,
    private val position: MutableLongState,
    private val lastSeekForward: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val seekBarFocus: FocusRequester,
    private val isDragging: MutableState<Boolean>,
    private val fraction: MutableFloatState,
    private val seekBarFocused: MutableState<Boolean>,
    private val onPrevious: () -> Unit,
    private val onNext: () -> Unit,
    private val label: String,
    private val showSpeed: MutableState<Boolean>,
    private val speed: MutableFloatState
) {
    /**
     * Declared as an extension on AnimatedVisibilityScope, so it can be called only inside such a
     * scope. The body never uses the receiver, so no enter or exit modifiers are applied here.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The three children are aligned to TopCenter, Center and BottomCenter in one full-size
        // Box, so they overlay each other instead of stacking.
        Box(Modifier.fillMaxSize()) {
            // Top bar: back button, title, subtitle chip and quality button
            Column(
                Modifier.fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .background(
                        Brush.verticalGradient(
                            listOf(Color(0xE607070B), Color(0x8807070B), Color.Transparent)
                        )
                    )
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 6.dp)
            ) {
                Row(Modifier.fillMaxWidth()) {
                    // Back calls onBack directly and sets no visibility state. It stays visible
                    // while locked, so the player can still be left.
                    IconButton(onClick = onBack, modifier = Modifier.focusHighlight(isCompact)) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = AppColors.textPrimary
                        )
                    }
                    // weight(1f) gives the title column only the width the buttons leave over, so
                    // long titles are cut with an ellipsis instead of pushing the chip and
                    // settings button off the row.
                    Column(Modifier.weight(1f)) {
                        val title = if (this@PlayerControls.title.isBlank()) "پخش" else this@PlayerControls.title
                        Text(
                            text = title,
                            color = AppColors.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppColors.fontFamily,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The second line is drawn only when subtitle has non-whitespace text.
                        // Otherwise the title sits alone.
                        if (!subtitle.isBlank()) {
                            Text(
                                text = subtitle,
                                color = AppColors.textSecondary,
                                fontSize = 12.sp,
                                fontFamily = AppColors.fontFamily,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                    // The chip needs a non-blank subtitle, at least two episode titles and an
                    // unlocked player. With one episode, or a blank subtitle, the bottom list
                    // button is the only way left to set showEpisodes.
                    if (!subtitle.isBlank() && episodeTitles.size > 1 && !isLocked.value) {
                        // take(18) shortens only longer subtitles and counts UTF-16 chars. A
                        // 10-char subtitle shows in full, and a 30-char one shows its first 18.
                        PlayerChip(
                            text = subtitle.take(18),
                            isCompact = isCompact,
                            onClick = {
                                showEpisodes.value = true
                                controlsVisible.value = true
                                hideTrigger.intValue++
                            }
                        )
                    }
                    // This is the same condition as the bottom HighQuality button, so when one of
                    // them shows, both do, and both set showQuality.
                    if (qualities.size > 1 && !isLocked.value) {
                        Spacer(Modifier.width(6.dp))
                        IconButton(
                            onClick = {
                                showQuality.value = true
                                controlsVisible.value = true
                                hideTrigger.intValue++
                            },
                            modifier = Modifier.focusHighlight(isCompact)
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Settings,
                                contentDescription = null,
                                tint = AppColors.textPrimary
                            )
                        }
                    }
                }
            }

            // Center: seek back, play/pause, seek forward; a lock icon while locked
            if (!isLocked.value) {
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(22.dp)
                ) {
                    // Seeking back subtracts 10_000 and clamps at 0. Position 25_000 seeks to
                    // 15_000, and position 4_000 seeks to 0. position is written right after
                    // seekTo, so the time text and seek bar move at once without waiting for the
                    // player. lastSeekForward = false records the direction of the last jump.
                    SeekButton(
                        icon = Icons.Filled.Replay10,
                        contentDescription = "\u06f1\u06f0\u2212",
                        onClick = {
                            val target = (position.longValue - 10_000L).coerceAtLeast(0L)
                            playerController.seekTo(target)
                            position.longValue = target
                            lastSeekForward.value = false
                            controlsVisible.value = true
                            hideTrigger.intValue++
                        },
                        isCompact = isCompact
                    )
                    // The caller's focusRequester points at this button, so focus can be moved
                    // onto play/pause from outside. clip comes before background so the accent
                    // fill is circular. indication = null removes the ripple, and focusHighlight
                    // with 1.1f gives the visual feedback. The interaction source is remembered so
                    // it survives recomposition.
                    Box(
                        modifier = Modifier.size(74.dp)
                            .clip(CircleShape)
                            .background(AppColors.accent)
                            .focusRequester(focusRequester)
                            .focusHighlight(isCompact, 1.1f)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // isPlaying drives this button: when true, a click pauses and
                                // the pause icon is shown; when false, a click plays.
                                if (isPlaying.value) playerController.pause() else playerController.play()
                                controlsVisible.value = true
                                // Every control here sets controlsVisible to true and increments hideTrigger
                                // together. Keep the pair in any new handler so it behaves like
                                // the others.
                                hideTrigger.intValue++
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The click does not write isPlaying. The icon and its description change
                        // only once the caller updates isPlaying.
                        Icon(
                            imageVector = if (isPlaying.value) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                            contentDescription = if (isPlaying.value) "توقف" else "پخش",
                            modifier = Modifier.size(40.dp),
                            tint = AppColors.onAccent
                        )
                    }
                    // Seeking forward adds 10_000 but clamps to duration only when duration is
                    // above 0. At position 95_000 with duration 100_000 the target is 100_000.
                    // With duration 0 the target stays unclamped at 105_000, because the length is
                    // not known yet.
                    SeekButton(
                        icon = Icons.Filled.Forward10,
                        contentDescription = "\u06f1\u06f0+",
                        onClick = {
                            val next = position.longValue + 10_000L
                            val target = if (duration.longValue > 0L) next.coerceAtMost(duration.longValue) else next
                            playerController.seekTo(target)
                            position.longValue = target
                            lastSeekForward.value = true
                            controlsVisible.value = true
                            hideTrigger.intValue++
                        },
                        isCompact = isCompact
                    )
                }
            } else {
                // While locked, this single icon replaces the whole seek and play row, so the
                // center has no clickable controls.
                Icon(
                    imageVector = Icons.Filled.Lock,
                    contentDescription = "قفل",
                    modifier = Modifier.align(Alignment.Center).size(36.dp),
                    tint = AppColors.accent.copy(alpha = 0.85f)
                )
            }

            // Bottom bar: seek bar, time and action buttons
            Column(
                Modifier.align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Transparent, Color(0x9907070B), Color(0xF207070B))
                        )
                    )
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .padding(horizontal = 14.dp, vertical = 10.dp)
            ) {
                // The seek bar is removed entirely while locked, but the time row below still
                // shows.
                if (!isLocked.value) {
                    // canSeek is false while duration is 0 or less. This disables the bar, pins
                    // progress to 0 and keeps every division by duration below from running.
                    val canSeek = duration.longValue > 0L
                    // While dragging, progress comes from fraction, so the thumb follows the
                    // finger instead of the player. Otherwise it is position divided by duration,
                    // clamped to 0..1. For example, 30_000 of 120_000 gives 0.25, and a position
                    // past the end gives 1.
                    val progress = if (!canSeek) {
                        0f
                    } else if (isDragging.value) {
                        fraction.floatValue
                    } else {
                        (position.longValue.toFloat() / duration.longValue).coerceIn(0f, 1f)
                    }
                    // Compact mode uses TvSeekBar instead of Slider. Its focus state goes into
                    // seekBarFocused, and it is focused through seekBarFocus.
                    if (isCompact) {
                        // This call passes TvSeekBar only progress, enabled and the focus wiring.
                        // It gives no callback that writes fraction, isDragging or position.
                        TvSeekBar(
                            progress = progress,
                            enabled = canSeek,
                            focusRequester = seekBarFocus,
                            onFocusChange = { seekBarFocused.value = it },
                            modifier = Modifier.fillMaxWidth()
                        )
                    } else {
                        // Slider uses its default 0..1 range, which matches fraction, so the value
                        // it reports can be stored unchanged.
                        Slider(
                            value = progress,
                            onValueChange = {
                                if (canSeek) {
                                    // Each drag step only records the fraction. No seekTo happens
                                    // until the drag ends, so the player is not sought on every
                                    // move. Incrementing hideTrigger on each step keeps the
                                    // controls from hiding mid-drag.
                                    isDragging.value = true
                                    fraction.floatValue = it
                                    controlsVisible.value = true
                                    hideTrigger.intValue++
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = canSeek,
                            onValueChangeFinished = {
                                if (canSeek && isDragging.value) {
                                    // The seek target is fraction times duration, computed as a
                                    // Float and then truncated to Long. For example, 0.5 of
                                    // 120_000 gives 60_000.
                                    val target = (fraction.floatValue * duration.longValue).toLong()
                                    playerController.seekTo(target)
                                    // position is set before isDragging goes false, so when
                                    // progress switches back to position / duration the thumb
                                    // stays where it was released instead of jumping back.
                                    // isDragging is cleared even when no seek was made.
                                    position.longValue = target
                                }
                                isDragging.value = false
                            },
                            colors = SliderDefaults.colors(
                                thumbColor = AppColors.accent,
                                activeTrackColor = AppColors.accent,
                                inactiveTrackColor = AppColors.textSecondary.copy(alpha = 0.3f),
                                disabledThumbColor = AppColors.textSecondary,
                                disabledActiveTrackColor = AppColors.textSecondary.copy(alpha = 0.35f)
                            )
                        )
                    }
                }
                Row(Modifier.fillMaxWidth()) {
                    // This mirrors the progress logic. While dragging with a known duration, the
                    // text shows the time under the thumb, so fraction 0.25 of 120_000 shows
                    // 30_000. Otherwise it shows position.
                    val shownPosition = if (isDragging.value && duration.longValue > 0L) {
                        (fraction.floatValue * duration.longValue).toLong()
                    } else {
                        position.longValue
                    }
                    Text(
                        text = formatTime(shownPosition) + "  /  " + formatTime(duration.longValue),
                        modifier = Modifier.weight(1f),
                        color = AppColors.textSecondary,
                        fontSize = 13.sp,
                        fontFamily = AppColors.fontFamily
                    )
                    // The lock toggle exists only outside compact mode and stays visible while
                    // locked, so it can unlock again. It flips isLocked without setting
                    // controlsVisible or hideTrigger.
                    if (!isCompact) {
                        IconButton(onClick = { isLocked.value = !isLocked.value }) {
                            Icon(
                                imageVector = if (isLocked.value) Icons.Filled.Lock else Icons.Filled.LockOpen,
                                contentDescription = null,
                                tint = AppColors.textPrimary
                            )
                        }
                    }
                    // Every button after the lock toggle is hidden while locked.
                    if (!isLocked.value) {
                        if (!isCompact) {
                            // Previous and next call the caller's callbacks directly and touch no
                            // state here. Only previous gets label as its content description.
                            IconButton(onClick = onPrevious) {
                                Icon(
                                    imageVector = Icons.Filled.SkipPrevious,
                                    contentDescription = label,
                                    tint = AppColors.textPrimary
                                )
                            }
                            IconButton(onClick = onNext) {
                                Icon(
                                    imageVector = Icons.Filled.SkipNext,
                                    contentDescription = null,
                                    tint = AppColors.textPrimary
                                )
                            }
                        }
                        // Unlike the top chip, this button needs only two or more episode titles,
                        // not a subtitle.
                        if (episodeTitles.size > 1) {
                            IconButton(
                                onClick = {
                                    showEpisodes.value = true
                                    controlsVisible.value = true
                                    hideTrigger.intValue++
                                },
                                modifier = Modifier.focusHighlight(isCompact)
                            ) {
                                Icon(
                                    imageVector = Icons.AutoMirrored.Filled.List,
                                    contentDescription = null,
                                    tint = AppColors.textPrimary
                                )
                            }
                        }
                        // This opens the same showQuality flag as the top-bar settings button,
                        // under the same size check.
                        if (qualities.size > 1) {
                            IconButton(
                                onClick = {
                                    showQuality.value = true
                                    controlsVisible.value = true
                                    hideTrigger.intValue++
                                },
                                modifier = Modifier.focusHighlight(isCompact)
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.HighQuality,
                                    contentDescription = null,
                                    tint = AppColors.textPrimary
                                )
                            }
                        }
                        // The speed button is not drawn in compact mode. Pressing it sets showSpeed.
                        if (!isCompact) {
                            IconButton(
                                onClick = {
                                    showSpeed.value = true
                                    controlsVisible.value = true
                                    hideTrigger.intValue++
                                }
                            ) {
                                // The accent tint marks any speed other than exactly 1.0f. The
                                // check is an exact float comparison, so 1.0f is the only value
                                // drawn in the normal color.
                                Icon(
                                    imageVector = Icons.Filled.Speed,
                                    contentDescription = null,
                                    tint = if (speed.floatValue != 1.0f) AppColors.accent else AppColors.textPrimary
                                )
                            }
                            // The label uses Float's default text form, so 1.5f shows as 1.5x and
                            // 2f shows as 2.0x. The spacer after it separates the label from the
                            // row's end.
                            if (speed.floatValue != 1.0f) {
                                Text(
                                    text = "${speed.floatValue}x",
                                    color = AppColors.accent,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = AppColors.fontFamily
                                )
                                Spacer(Modifier.width(6.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}
