/*
 * Holds the player screen's state as remembered Compose states and wires it to helpers that read
 * and write it. A poller copies position, duration, play state and backend from the player, and a
 * listener coroutine records buffering, errors and the end of playback. The key handler, tap
 * handlers and controls change visibility, seek and set the sheet flags. Effects keyed on these
 * states run the timers that hide the controls, the seek message and the toast. The functions at
 * the end are the shared actions: toggling playback, seeking by a step with clamping and feedback,
 * and the TV long step with its toast.
 */
@file:JvmName("MainScreens")
@file:JvmMultifileClass

package app.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.film.ui.StreamUtils
import app.media.player.MediaPlayerController
import app.ui.components.formatTime
import app.ui.focus.focusHighlight
import app.ui.player.AnimatedTextContent
import app.ui.player.EpisodeListBuilder
import app.ui.player.FullscreenContent
import app.ui.player.IconContent
import app.ui.player.KeyEventHandler
import app.ui.player.ListenerAttachCoroutine
import app.ui.player.ModalSheetContent
import app.ui.player.PlaybackPositionPoller
import app.ui.player.SeekBackTapHandler
import app.ui.player.PlaybackSpeedAction
import app.ui.player.SeekForwardTapHandler
import app.ui.player.PlayerComposables
import app.ui.player.PlayerControls
import app.ui.player.PlayerViewFactory
import app.ui.player.SpeedSheetContent
import app.ui.player.StreamGridContent
import app.ui.player.ViewVisibilityUpdater
import theme.AppColors
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.StreamMeta
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.math.abs

/** Playback speeds offered by the speed sheet. */
private val playbackSpeeds = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

/**
 * The player screen: both video views (Media3 and VLC, one shown per backend), the tap halves that
 * seek on a double tap, the controls overlay with its auto-hide, seek feedback, buffering, error
 * and next-episode overlays, the sheets (speed, quality, episodes) and TV key handling. The player
 * state it polls lives here; the stream and episode state comes in from PlayerContentLambda.
 */
@Composable
fun PlayerScreen(
    title: String?,
    streamLabel: String?,
    episodes: List<PlaylistEpisode>,
    episodeId: Int,
    streams: List<StreamMeta>,
    streamId: Int,
    countdown: Int,
    player: MediaPlayerController,
    isTv: Boolean,
    onReady: () -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onRotate: () -> Unit,
    rotationLabel: String,
    onStreamSelect: (StreamMeta) -> Unit,
    onEpisodeSelect: (PlaylistEpisode) -> Unit,
    onCancelCountdown: () -> Unit,
    onNextEpisode: () -> Unit,
    onEnded: () -> Unit,
    onPip: () -> Unit,
) {
    // Controls start visible, and the auto-hide effect below hides them later.
    val controlsVisible = remember { mutableStateOf(true) }
    // Used only as an effect key. Each bump restarts the hide timer, so a tap at 3 s moves the
    // hide from 4 s to 7 s.
    val hideTrigger = remember { mutableIntStateOf(0) }
    val locked = remember { mutableStateOf(false) }
    // Shared by the poller and the controls' seek bar.
    val dragging = remember { mutableStateOf(false) }
    val fraction = remember { mutableFloatStateOf(0f) }
    val position = remember { mutableLongStateOf(0L) }
    val duration = remember { mutableLongStateOf(0L) }
    val isPlaying = remember { mutableStateOf(false) }
    // Starts from the player's backend at first composition. The poller receives this state too,
    // and both video views read it to decide which one shows.
    val backend = remember { mutableStateOf(player.backend) }
    val buffering = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val ended = remember { mutableStateOf(false) }
    val speed = remember { mutableFloatStateOf(1f) }
    val showEpisodes = remember { mutableStateOf(false) }
    val showQuality = remember { mutableStateOf(false) }
    val showSpeed = remember { mutableStateOf(false) }
    val lastSeekForward = remember { mutableStateOf(false) }
    val seekBarFocused = remember { mutableStateOf(false) }
    val seekMessage = remember { mutableStateOf<String?>(null) }
    val toastMessage = remember { mutableStateOf<String?>(null) }
    val toastAlpha = remember { mutableFloatStateOf(0f) }
    // Timestamp of the last toast, used as the toast effect's key so that each new toast restarts
    // its timer.
    val toastTime = remember { mutableLongStateOf(0L) }
    val qualityIndex = remember { mutableStateOf(0) }
    // Four focus targets for TV: the root box for keys, the play button, the seek bar and the
    // selected speed chip.
    val rootFocus = remember { FocusRequester() }
    val playFocus = remember { FocusRequester() }
    val seekBarFocus = remember { FocusRequester() }
    val speedFocus = remember { FocusRequester() }
    @Suppress("UNCHECKED_CAST")
    val backendAny = backend as MutableState<Any?>

    LaunchedEffect(player) {
        // Runs while this player stays in composition. A new player cancels the old loop and
        // starts a new one.
        PlaybackPositionPoller(player, dragging, position, duration, isPlaying, backend).run()
    }
    // Built once per player and launched as that player's effect just below.
    val attachListener = remember(player) { ListenerAttachCoroutine(player, onEnded, buffering, error, ended, null) }
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(player, block = attachListener as suspend CoroutineScope.() -> Unit)
    // Controls hide 4 s after the last interaction, unless locked or a sheet is open.
    LaunchedEffect(hideTrigger.intValue, controlsVisible.value, showEpisodes.value, showQuality.value, showSpeed.value) {
        // When any key changes, the previous delay is cancelled. If a sheet is open or the
        // controls are hidden, the effect ends without a timer, and closing the sheet starts a
        // fresh 4 s.
        if (controlsVisible.value && !showEpisodes.value && !showQuality.value && !showSpeed.value) {
            delay(4_000)
            controlsVisible.value = false
        }
    }
    // Keyed on the text: a new message restarts the 900 ms timer, but setting the same text again
    // leaves the running timer unchanged.
    LaunchedEffect(seekMessage.value) {
        if (seekMessage.value != null) {
            delay(900)
            seekMessage.value = null
        }
    }
    LaunchedEffect(toastTime.longValue) {
        // Alpha drops to 0 before the message is cleared, so the box is invisible on its last
        // frame.
        if (toastMessage.value != null) {
            delay(1_200)
            toastAlpha.floatValue = 0f
            toastMessage.value = null
        }
    }
    if (isTv) {
        // requestFocus throws when its requester is not yet attached, so each request is wrapped.
        // The root takes focus first so its key handler receives D-pad keys.
        LaunchedEffect(Unit) { runCatching { rootFocus.requestFocus() } }
        // Each time the controls reappear, focus moves to the play button.
        LaunchedEffect(controlsVisible.value) { if (controlsVisible.value) runCatching { playFocus.requestFocus() } }
        // Focus goes to the chip holding speedFocus, which is the selected speed. If no chip
        // matches, nothing takes focus and the failure is absorbed.
        LaunchedEffect(showSpeed.value) { if (showSpeed.value) runCatching { speedFocus.requestFocus() } }
    }

    // Rebuilt on each composition from the current states and callbacks. The previous-episode
    // action seeks to 0 and sets the position at once, without waiting for the poller.
    val controls = PlayerControls(
        onBack, isTv, streamLabel.orEmpty(), episodes.map { it.title }, streams.map { StreamUtils.streamTitle(it) },
        title.orEmpty(), locked, showEpisodes, controlsVisible, hideTrigger, showQuality, player, playFocus, duration,
        position, lastSeekForward, isPlaying, seekBarFocus, dragging, fraction, seekBarFocused,
        { player.seekTo(0L); position.longValue = 0L }, onNextEpisode, "قسمت قبل", showSpeed, speed,
    )

    // Black behind both video views. The root is focusable so it can hold focus and receive keys
    // through onKeyEvent.
    Box(
        Modifier.fillMaxSize().background(Color.Black)
            .focusRequester(rootFocus)
            .onKeyEvent(
                KeyEventHandler(
                    isTv, episodes, onBack, locked, controlsVisible, hideTrigger, seekBarFocused, player, isPlaying,
                    position, duration, seekMessage, toastMessage, toastAlpha, toastTime, showEpisodes, showSpeed,
                    seekBarFocus, showQuality, showSpeed,
                )
            )
            .focusable()
    ) {
        // Both views are created. Each updater compares the backend state with its own index, 1 or
        // 0, to set that view's visibility, and the later view is drawn on top.
        AndroidView(factory = PlayerViewFactory(player, onReady, 1), modifier = Modifier.fillMaxSize(), update = ViewVisibilityUpdater(backendAny, 1))
        AndroidView(factory = PlayerViewFactory(player, onReady, 0), modifier = Modifier.fillMaxSize(), update = ViewVisibilityUpdater(backendAny, 0))

        Row(Modifier.fillMaxSize()) {
            // The left and right halves take the taps. Keying pointerInput on player restarts the
            // handlers for a new player.
            Box(Modifier.weight(1f).fillMaxHeight().pointerInput(player) {
                SeekBackTapHandler(locked as MutableState<Any?>, player, position, duration, controlsVisible as MutableState<Any?>, hideTrigger, seekMessage).run(this)
            })
            Box(Modifier.weight(1f).fillMaxHeight().pointerInput(player) {
                SeekForwardTapHandler(locked as MutableState<Any?>, player, position, duration, controlsVisible as MutableState<Any?>, hideTrigger, seekMessage).run(this)
            })
        }

        // The spinner is hidden while an error shows, even if buffering is still set.
        if (buffering.value && error.value == null) {
            CircularProgressIndicator(Modifier.align(Alignment.Center), color = AppColors.accent)
        }

        AnimatedVisibility(controlsVisible.value, enter = fadeIn(), exit = fadeOut()) {
            with(controls) { Content() }
        }
        // Rotation and picture-in-picture sit at the screen's side, with the other controls.
        if (controlsVisible.value && !locked.value && !isTv) {
            Column(Modifier.align(Alignment.CenterEnd).padding(8.dp)) {
                IconButton(onClick = onRotate) { FullscreenContent(rotationLabel, 0).invoke(currentComposer, 0) }
                IconButton(onClick = onPip) { PlayerComposables.pipLambda.invoke(currentComposer, 0) }
            }
        }

        // Seek feedback sits near the top and the toast near the bottom, and the toast fades
        // through toastAlpha.
        if (seekMessage.value != null) {
            Box(Modifier.align(Alignment.TopCenter).padding(top = 72.dp)) { AnimatedTextContent(seekMessage) }
        }
        if (toastMessage.value != null) {
            Box(Modifier.align(Alignment.BottomCenter).padding(bottom = 96.dp).alpha(toastAlpha.floatValue)) { AnimatedTextContent(toastMessage) }
        }

        // The error box stays until the error is cleared, offering both retry and back.
        error.value?.let { message ->
            Column(
                Modifier.align(Alignment.Center).background(Color(0xCC000000), RoundedCornerShape(14.dp)).padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(message, color = AppColors.textPrimary, fontFamily = AppColors.fontFamily)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    ActionButton(onRetry, "تلاش دوباره", true)
                    ActionButton(onBack, "بازگشت", true)
                }
            }
        }

        // Any countdown of zero or more shows the panel; for example, 5 reads as five seconds to
        // the next episode. A negative value hides it.
        if (countdown >= 0) {
            Column(
                Modifier.align(Alignment.BottomEnd).padding(24.dp).background(Color(0xCC000000), RoundedCornerShape(14.dp)).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text("قسمت بعد تا $countdown ثانیه دیگر", color = AppColors.textPrimary, fontFamily = AppColors.fontFamily)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    ActionButton(onNextEpisode, "پخش قسمت بعد", true)
                    ActionButton(onCancelCountdown, "لغو", true)
                }
            }
        }

        if (showSpeed.value || showQuality.value || showEpisodes.value) {
            // A tap outside the sheet closes it.
            Box(Modifier.fillMaxSize().background(Color(0x66000000)).clickable {
                // Clears all three flags, whichever sheet was open.
                showSpeed.value = false; showQuality.value = false; showEpisodes.value = false
            })
            // Capped at 420 dp high. The disabled clickable gives the sheet its own pointer
            // handling, so taps on it do not fall through to the scrim.
            Box(
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().heightIn(max = 420.dp)
                    .clip(RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)).background(Color(0xF2121218))
                    .clickable(enabled = false) {}
            ) {
                // Checks run in this order, so if several flags are set the speed sheet comes
                // first, then quality, with episodes as the fallback.
                when {
                    showSpeed.value && isTv -> Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        IconContent(0, speed).Content()
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            playbackSpeeds.forEach { value ->
                                SelectableChip(value, speed.floatValue == value, speedFocus, { PlaybackSpeedAction(it, player, speed, showSpeed).invoke() }, Modifier)
                            }
                        }
                    }
                    showSpeed.value -> SpeedSheetContent(playbackSpeeds, player, speed, showSpeed)
                    // Marks the current stream by its index, or -1 when streamId is not in the
                    // list. A pick hands the stream at that index to StreamGridContent, built from
                    // onStreamSelect and the quality flag.
                    showQuality.value -> ModalSheetContent(
                        1, streams.map { StreamUtils.streamTitle(it) }, streams.indexOfFirst { it.streamId == streamId },
                        { index -> StreamGridContent(onStreamSelect, showQuality as MutableState<Any?>).invoke(streams[index]) },
                        qualityIndex,
                    )
                    else -> LazyColumn(Modifier.padding(16.dp), content = EpisodeListBuilder(episodes, episodeId, onEpisodeSelect, showEpisodes))
                }
            }
        }
    }
}

/** A text button of the player's overlays. */
@Composable
fun ActionButton(onClick: () -> Unit, label: String, enabled: Boolean) {
    // The highlight is applied before clickable, and a disabled button still draws in the accent
    // colour.
    Box(
        Modifier.clip(RoundedCornerShape(10.dp)).background(AppColors.accent).focusHighlight(true)
            .clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Text(label, color = AppColors.onAccent, fontWeight = FontWeight.Bold, fontFamily = AppColors.fontFamily)
    }
}

/** A speed chip of the TV speed sheet; the selected one takes focus through [focus]. */
@Composable
fun SelectableChip(value: Float, selected: Boolean, focus: FocusRequester, onSelect: (Float) -> Unit, modifier: Modifier) {
    // Only the selected chip attaches the requester. Speeds are compared exactly, so a speed
    // outside the list selects no chip.
    Box(
        modifier.then(if (selected) Modifier.focusRequester(focus) else Modifier)
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) AppColors.accent else AppColors.textSecondary.copy(alpha = 0.2f))
            .focusHighlight(true)
            .clickable { onSelect(value) }
            .padding(horizontal = 14.dp, vertical = 10.dp)
    ) {
        // Float text keeps its decimal, so 1f reads 1.0x and 0.5f reads 0.5x.
        Text("${value}x", color = if (selected) AppColors.onAccent else AppColors.textPrimary, fontWeight = FontWeight.Bold, fontFamily = AppColors.fontFamily)
    }
}

/** Sets a flag to true and bumps the counter, which restarts the controls' auto-hide. */
fun setTrueAndIncrement(flag: MutableState<in Boolean>, counter: MutableIntState) {
    flag.value = true
    counter.intValue++
}

/**
 * Writes the Boolean into any state that accepts it, including a MutableState<Any?>.
 */
fun setEnabledFlag(state: MutableState<in Boolean>, value: Boolean) {
    state.value = value
}

// setEnabledFlag under the name the visibility toggles call.
fun setVisibleFlag(state: MutableState<in Boolean>, value: Boolean) = setEnabledFlag(state, value)

fun readFlagValue(state: MutableState<Boolean>): Boolean = state.value

/** Pauses while playing, else plays; then shows the controls. */
fun togglePlayback(player: MediaPlayerController, isPlaying: MutableState<Boolean>, controlsVisible: MutableState<Boolean>, hideTrigger: MutableIntState) {
    // Decides from the polled isPlaying rather than asking the player, so the choice follows the
    // last poll.
    if (isPlaying.value) player.pause() else player.play()
    setTrueAndIncrement(controlsVisible, hideTrigger)
}

/**
 * Seeks by [deltaMs] within 0..duration (no upper bound while the duration is unknown), shows the
 * controls and the seek message: [label], or the step in seconds.
 */
fun applySeekDelta(
    player: MediaPlayerController,
    position: MutableLongState,
    duration: MutableLongState,
    controlsVisible: MutableState<in Boolean>,
    hideTrigger: MutableIntState,
    seekMessage: MutableState<String?>,
    deltaMs: Long,
    label: String?,
) {
    // Clamped at 0 first: position 5000 with a delta of -10000 gives 0, and the message reads 10
    // seconds back.
    val next = (position.longValue + deltaMs).coerceAtLeast(0L)
    // A known duration caps the target: 95000 plus 10000 with a duration of 100000 seeks to
    // 100000.
    val target = if (duration.longValue > 0L) next.coerceAtMost(duration.longValue) else next
    player.seekTo(target)
    // The position is written at once, so the UI shows the target before the next poll.
    position.longValue = target
    // Seconds use integer division, so a 500 ms step would read 0.
    seekMessage.value = label ?: "${abs(deltaMs) / 1000} ثانیه ${if (deltaMs < 0) "عقب" else "جلو"}"
    setTrueAndIncrement(controlsVisible, hideTrigger)
}

/** The TV seek bar's long step: seeks like [applySeekDelta] and shows the target time as a toast. */
fun applyTimeDelta(
    position: MutableLongState,
    player: MediaPlayerController,
    duration: MutableLongState,
    controlsVisible: MutableState<Boolean>,
    hideTrigger: MutableIntState,
    seekMessage: MutableState<String?>,
    toastMessage: MutableState<String?>,
    toastAlpha: MutableFloatState,
    toastTime: MutableLongState,
    deltaMs: Long,
) {
    // With no label, the seek message gives the step in seconds.
    applySeekDelta(player, position, duration, controlsVisible, hideTrigger, seekMessage, deltaMs, null)
    // Built from the position just clamped; for example, 65000 of 3725000 gives 1:05 / 1:02:05.
    toastMessage.value = formatTime(position.longValue) + " / " + formatTime(duration.longValue)
    toastAlpha.floatValue = 1f
    // A new timestamp restarts the toast effect's 1.2 s timer even when the text is unchanged.
    toastTime.longValue = System.currentTimeMillis()
}
