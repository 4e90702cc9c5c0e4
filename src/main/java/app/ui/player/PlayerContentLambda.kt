/*
 * Renders the player screen from a set of shared state holders and builds the callbacks that write
 * back into them. An instance whose mode is not 0 only sets composition locals, then creates and
 * invokes a mode-0 instance holding the same holders. A mode-0 instance reads the current values,
 * memoizes each callback in its own replace group, and hands the values and callbacks to
 * PlayerScreen. The callbacks receive the holders rather than copies of their values, so what they
 * store in title, streams, url, countdown and the rest shows up in the next composition.
 */
package app.ui.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.StreamMeta
import `in`.telravo.app.ui.player.EpisodeSelectHandler
import `in`.telravo.app.ui.player.PlayerActionLambda
import `in`.telravo.app.ui.player.PlayerActivity
import `in`.telravo.app.ui.player.PlayerCallback
import `in`.telravo.app.ui.player.StreamSelectHandler
import kotlinx.coroutines.CoroutineScope
import app.ui.compose.PlayerScreen
import app.device.LocalIsTv

/**
 * Each holder is shared by reference with the callbacks built in invoke. The remembered callbacks
 * are not keyed on the holders, so if a caller swaps a holder for a new object, callbacks built
 * earlier keep the old one.
 */
class PlayerContentLambda(val activity: PlayerActivity, val scope: CoroutineScope, val titlePrefix: String,
                          val title: MutableState<String?>, val streamLabel: MutableState<String?>,
                          val episodes: MutableState<List<PlaylistEpisode>>, val episodeId: MutableIntState,
                          val streams: MutableState<List<StreamMeta>>, val streamId: MutableIntState,
                          val countdown: MutableIntState, val ready: MutableState<Boolean>,
                          val url: MutableState<String?>, val format: MutableState<String?>,
                          val rotationMode: MutableState<ScreenOrientation>, val quality: MutableState<String?>,
                          val variant: MutableState<String?>, val mode: Int) {
    @Composable
    operator fun invoke() {
        val composer = currentComposer
        val changed = 0
        // Mode 0 draws the screen. Any other value takes the wrapper branch below, which ends by
        // invoking a mode-0 copy.
        if(mode == 0){
            if ((changed and 0x3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Reading value and intValue here subscribes this composition to those states. A
                // write to any of them, such as countdown dropping from 3 to 2, recomposes the
                // screen with the new values.
                val titleValue = title.value
                val streamLabelValue = streamLabel.value
                val episodesValue = episodes.value
                val episodeIdValue = episodeId.intValue
                val streamsValue = streams.value
                val streamIdValue = streamId.intValue
                val countdownValue = countdown.intValue
                val player = activity.player
                val isTv = activity.isTv

                // Each callback gets its own group, so its remembered slot is matched by position.
                // The groups must run in the same order on every composition, or a slot would hand
                // back another callback's object.
                composer.startReplaceGroup(-483969435)
                var rememberedReady = composer.rememberedValue()
                // Only the ready state is captured and it never changes for this instance, so the
                // action is built on first composition only.
                if (rememberedReady == Composer.Empty) {
                    rememberedReady = FlagSetterAction(ready, 0)
                    composer.updateRememberedValue(rememberedReady)
                }
                val onReady = rememberedReady as () -> Unit
                composer.endReplaceGroup()

                composer.startReplaceGroup(-483967411)
                // changedInstance compares by identity. If the activity object differs from the
                // recorded one, onBack is rebuilt so it does not keep a reference to the old
                // activity.
                val backKeyChanged = composer.changedInstance(activity)
                var rememberedBack = composer.rememberedValue()
                if (backKeyChanged || rememberedBack == Composer.Empty) {
                    rememberedBack = ActivityAction(activity, 0)
                    composer.updateRememberedValue(rememberedBack)
                }
                val onBack = rememberedBack as () -> Unit
                composer.endReplaceGroup()

                composer.startReplaceGroup(-483965228)
                val retryKeyChanged = composer.changedInstance(activity)
                var rememberedRetry = composer.rememberedValue()
                if (retryKeyChanged || rememberedRetry == Composer.Empty) {
                    // The url and format holders themselves are passed in, so this retry action is
                    // not rebuilt when a new url is loaded. Only a different activity rebuilds it.
                    rememberedRetry = PlaybackAction(activity, url, format, 0)
                    composer.updateRememberedValue(rememberedRetry)
                }
                val onRetry = rememberedRetry as () -> Unit
                composer.endReplaceGroup()

                composer.startReplaceGroup(-483960714)
                val rotationKeyChanged = composer.changedInstance(activity)
                var rememberedRotation = composer.rememberedValue()
                if (rotationKeyChanged || rememberedRotation == Composer.Empty) {
                    // The rotationMode holder is passed in the same way. The label below is
                    // recomputed from its value on each composition, while this callback object
                    // stays the same.
                    rememberedRotation = PlayerCallback(activity, 0, rotationMode)
                    composer.updateRememberedValue(rememberedRotation)
                }
                val onRotation = rememberedRotation as () -> Unit
                composer.endReplaceGroup()

                // Exhaustive over ScreenOrientation: a new mode needs a label here or this stops
                // compiling.
                val rotationLabel = when (rotationMode.value) {
                    ScreenOrientation.PORTRAIT -> "عمودی"
                    ScreenOrientation.LANDSCAPE -> "افقی"
                    ScreenOrientation.SENSOR -> "چرخش"
                }

                composer.startReplaceGroup(-483920110)
                // The keys are joined with or rather than ||, so both checks always run. Each
                // check records its key in the slot table, and skipping one would leave a stale
                // key to compare against next time.
                val streamSelectKeysChanged = composer.changedInstance(activity) or composer.changedInstance(scope)
                var rememberedStreamSelect = composer.rememberedValue()
                if (streamSelectKeysChanged || rememberedStreamSelect == Composer.Empty) {
                    rememberedStreamSelect = StreamSelectHandler(activity, scope, streamId, episodeId, url, format,
                        streamLabel as MutableState<Any?>, quality as MutableState<Any?>, variant as MutableState<Any?>)
                    composer.updateRememberedValue(rememberedStreamSelect)
                }
                val onStreamSelect = rememberedStreamSelect as (Any?) -> Unit
                composer.endReplaceGroup()

                composer.startReplaceGroup(-483858943)
                val episodeSelectKeysChanged = composer.changedInstance(scope) or composer.changedInstance(activity) or
                        // titlePrefix is a plain String captured by value, so it is compared with
                        // changed, which tests equality. A different prefix rebuilds the handler,
                        // while the holders need no key.
                        composer.changed(titlePrefix)
                var rememberedEpisodeSelect = composer.rememberedValue()
                if (episodeSelectKeysChanged || rememberedEpisodeSelect == Composer.Empty) {
                    rememberedEpisodeSelect = EpisodeSelectHandler(streams, url, format, streamLabel, quality, variant,
                        title, episodes, episodeId, streamId, countdown, scope, activity, titlePrefix)
                    composer.updateRememberedValue(rememberedEpisodeSelect)
                }
                val onEpisodeSelect = rememberedEpisodeSelect as (Any?) -> Unit
                composer.endReplaceGroup()

                composer.startReplaceGroup(-483853914)
                var rememberedCountdown = composer.rememberedValue()
                // Built once. It captures only the countdown holder, which is fixed for this
                // instance, so no key can invalidate it.
                if (rememberedCountdown == Composer.Empty) {
                    rememberedCountdown = IndexAction(countdown, 0)
                    composer.updateRememberedValue(rememberedCountdown)
                }
                val onCancelCountdown = rememberedCountdown as () -> Unit
                composer.endReplaceGroup()

                composer.startReplaceGroup(-483851598)
                val nextEpisodeKeysChanged = composer.changedInstance(scope) or composer.changedInstance(activity) or
                        composer.changed(titlePrefix)
                var rememberedNextEpisode = composer.rememberedValue()
                if (nextEpisodeKeysChanged || rememberedNextEpisode == Composer.Empty) {
                    // Takes the same captures and keys as the episode select handler, so both are
                    // rebuilt together when scope, activity or titlePrefix changes.
                    rememberedNextEpisode = PlaylistEpisodeAction(episodes, streams, url, format, streamLabel, quality,
                        variant, title, episodeId, streamId, countdown, scope, activity, titlePrefix)
                    composer.updateRememberedValue(rememberedNextEpisode)
                }
                val onNextEpisode = rememberedNextEpisode as () -> Unit
                composer.endReplaceGroup()

                composer.startReplaceGroup(-483847008)
                val endedKeysChanged = composer.changedInstance(scope) or composer.changedInstance(activity)
                var rememberedEnded = composer.rememberedValue()
                if (endedKeysChanged || rememberedEnded == Composer.Empty) {
                    // The cast to MutableState<Any?> changes only the static type. The handler
                    // still gets the same episodes holder the screen reads from.
                    rememberedEnded = PlayerActionLambda(scope, episodes as MutableState<Any?>, episodeId, countdown, activity, 0)
                    composer.updateRememberedValue(rememberedEnded)
                }
                val onEnded = rememberedEnded as () -> Unit
                composer.endReplaceGroup()

                composer.startReplaceGroup(-483835329)
                val pipKeyChanged = composer.changedInstance(activity)
                var rememberedPip = composer.rememberedValue()
                if (pipKeyChanged || rememberedPip == Composer.Empty) {
                    // Built from the same class as onBack, with 1 instead of 0. It sits in its own
                    // group, so onPip and onBack stay separate remembered objects.
                    rememberedPip = ActivityAction(activity, 1)
                    composer.updateRememberedValue(rememberedPip)
                }
                val onPip = rememberedPip as () -> Unit
                composer.endReplaceGroup()

                // The arguments are positional and must match PlayerScreen's parameter order.
                // Several neighbours share a type, so swapping onBack with onRetry would still
                // compile.
                PlayerScreen(titleValue, streamLabelValue, episodesValue, episodeIdValue, streamsValue, streamIdValue,
                    countdownValue, player, isTv, onReady, onBack, onRetry, onRotation,
                    rotationLabel, onStreamSelect, onEpisodeSelect, onCancelCountdown, onNextEpisode, onEnded,
                    onPip)
            }
        }else{
            if ((changed and 0x3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Layout direction is fixed to left to right for everything below, whatever the
                // device locale. The activity's TV flag is exposed through LocalIsTv.
                val values = arrayOf(
                    LocalLayoutDirection provides LayoutDirection.Ltr,
                    LocalIsTv provides activity.isTv
                )
                CompositionLocalProvider(
                    *values,
                ) {
                        // A new mode-0 instance is created each time this content runs. Its
                        // remembered callbacks survive because slots belong to the composition
                        // position, not to the object, and the holders passed in are the same
                        // ones.
                        PlayerContentLambda(activity, scope, titlePrefix, title, streamLabel, episodes, episodeId,
                            streams, streamId, countdown, ready, url, format, rotationMode, quality, variant, 0)()
                }
            }
        }
    }
}
