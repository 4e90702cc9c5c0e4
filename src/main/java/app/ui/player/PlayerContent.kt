/*
 * Composes the player screen by building a PlayerContentLambda from the activity, the coroutine
 * scope and the caller-owned mutable states, then invoking it at once. The lambda reads and writes
 * those same state objects, so the caller sees every change it makes.
 */
package app.ui.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.StreamMeta
import `in`.telravo.app.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope

/** The player's body: PlayerContentLambda in its outer mode (layout direction and TV locals, then the screen). */
@Composable
fun PlayerContent(
    activity: PlayerActivity,
    scope: CoroutineScope,
    titlePrefix: String,
    titleState: MutableState<String?>,
    labelState: MutableState<String?>,
    streamsState: MutableState<List<StreamMeta>>,
    selectedIdState: MutableIntState,
    episodesState: MutableState<List<PlaylistEpisode>>,
    episodeIdState: MutableIntState,
    countdownState: MutableIntState,
    readyState: MutableState<Boolean>,
    urlState: MutableState<String?>,
    formatState: MutableState<String?>,
    orientationState: MutableState<ScreenOrientation>,
    qualityLabelState: MutableState<String?>,
    variantLabelState: MutableState<String?>,
) {
    // The argument order differs from this function's: episodesState and episodeIdState come
    // before streamsState and selectedIdState. A change to either signature must keep them in
    // step. The trailing () invokes the built lambda in this composition.
    PlayerContentLambda(
        activity, scope, titlePrefix, titleState, labelState, episodesState, episodeIdState, streamsState,
        selectedIdState, countdownState, readyState, urlState, formatState, orientationState, qualityLabelState,
        variantLabelState, 1,
    )()
}
