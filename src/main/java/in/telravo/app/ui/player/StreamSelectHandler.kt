/*
 * Acts as the callback for picking a stream. It ignores the stream already playing and any item
 * whose itemId is not positive. Otherwise it runs StreamLoadCoroutine in the given scope with the
 * shared player states, so the pick returns before loading finishes.
 */
package `in`.telravo.app.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import `in`.telravo.app.data.model.StreamMeta
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StreamSelectHandler(
    val activity: PlayerActivity,
    val scope: CoroutineScope,
    val currentStreamId: MutableIntState,
    val episodeIdState: MutableIntState,
    val streamUrlState: MutableState<String?>,
    val formatState: MutableState<String?>,
    val streamLabelState: MutableState<Any?>,
    val qualityState: MutableState<Any?>,
    val variantState: MutableState<Any?>,
) : (StreamMeta) -> Unit {

    override fun invoke(stream: StreamMeta) {
        // For example, with stream 3 playing, picking 3 does nothing and picking 5 launches a
        // load.
        if (stream.streamId != currentStreamId.intValue && activity.itemId > 0) {
            scope.launch {
                StreamLoadCoroutine(
                    activity,
                    stream,
                    episodeIdState,
                    streamUrlState,
                    formatState,
                    streamLabelState,
                    currentStreamId,
                    qualityState,
                    variantState,
                )
            }
        }
    }
}
