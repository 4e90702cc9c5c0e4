/*
 * Implements a callable object that, depending on caseIndex, either updates lock and controls
 * state on a single tap or applies a chosen StreamMeta. The secondary constructor takes the
 * MutableIntState first and reorders it into the primary one, so both argument orders build the
 * same handler.
 */
package app.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ui.compose.setTrueAndIncrement
import `in`.telravo.app.data.model.StreamMeta

/**
 * Case 0 and 1 handle a single tap on the player; there [qualityState] holds the
 * lock flag and [variantState] the controls visibility. Any other case applies a
 * selected [StreamMeta].
 */
class StreamMetaHandler(
    qualityState: MutableState<Any?>,
    variantState: MutableState<Any?>,
    streamSelector: MutableIntState,
    caseIndex: Int
) : Function1<Any?, Unit> {
    private val qualityState = qualityState
    private val variantState = variantState
    private val streamSelector = streamSelector
    private val caseIndex = caseIndex

    constructor(
        streamSelector: MutableIntState,
        qualityState: MutableState<Any?>,
        variantState: MutableState<Any?>,
        caseIndex: Int
    ) : this(qualityState, variantState, streamSelector, caseIndex)

    override fun invoke(value: Any?) {
        when (caseIndex) {
            // Both states must hold Booleans here. Suppose the first is false and the second true:
            // a tap only sets the second to false. The next tap finds both false and calls
            // setTrueAndIncrement.
            0, 1 -> {
                if (qualityState.value as Boolean) {
                    qualityState.value = false
                    setTrueAndIncrement(variantState, streamSelector)
                } else if (variantState.value as Boolean) {
                    variantState.value = false
                } else {
                    setTrueAndIncrement(variantState, streamSelector)
                }
            }
            else -> {
                // Here the argument must be a StreamMeta, and its three fields overwrite the three
                // states.
                val meta = value as StreamMeta
                val streamId = meta.streamId
                streamSelector.intValue = streamId
                qualityState.value = meta.quality
                variantState.value = meta.variant
            }
        }
    }
}
