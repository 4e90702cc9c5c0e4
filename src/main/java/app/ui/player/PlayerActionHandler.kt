/*
 * Implements one callable object that either moves playback by a fixed step on a double tap or
 * starts a search, depending on caseIndex. The private constructor holds both groups of state as
 * nullable fields. Each public constructor fills one group, leaves the other null, and fixes or
 * passes the case. Through the !! on each field, a case paired with the wrong constructor fails at
 * once with a NullPointerException.
 */
package app.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.media.player.MediaPlayerController
import app.remote.ApiClient
import app.ui.compose.applySeekDelta

/**
 * Case 0 and 1 handle a double tap (seek back / forward by ten seconds),
 * any other case handles a changed search query.
 */
class PlayerActionHandler private constructor(
    private val isLocked: MutableState<Any?>?,
    private val player: MediaPlayerController?,
    private val positionState: MutableLongState?,
    private val durationState: MutableLongState?,
    private val controlsVisible: MutableState<Any?>?,
    private val hideTrigger: MutableIntState?,
    private val seekMessage: MutableState<String?>?,
    private val scope: CoroutineScope?,
    private val apiClient: ApiClient?,
    private val searchJob: MutableState<Job?>?,
    private val queryState: MutableState<String>?,
    private val searchResults: MutableState<Any?>?,
    private val searchLoading: MutableState<Boolean>?,
    private val searchError: MutableState<String?>?,
    private val caseIndex: Int
) : Function1<Any?, Unit> {

    /**
     * Search constructor: the seek fields are null and caseIndex is fixed at 2, so invoke always
     * takes the search branch.
     */
    constructor(
        queryState: MutableState<String>,
        scope: CoroutineScope,
        searchJob: MutableState<Job?>,
        apiClient: ApiClient,
        searchResults: MutableState<Any?>,
        searchLoading: MutableState<Boolean>,
        searchError: MutableState<String?>
    ) : this(
        null, null, null, null, null, null, null,
        scope, apiClient, searchJob, queryState, searchResults, searchLoading, searchError, 2
    )

    /**
     * Seek constructor: callers must pass 0 or 1, because any other value reaches the search
     * branch, whose fields are null here.
     */
    constructor(
        isLocked: MutableState<Any?>,
        player: MediaPlayerController,
        positionState: MutableLongState,
        durationState: MutableLongState,
        controlsVisible: MutableState<Any?>,
        hideTrigger: MutableIntState,
        seekMessage: MutableState<String?>,
        caseIndex: Int
    ) : this(
        isLocked, player, positionState, durationState, controlsVisible, hideTrigger, seekMessage,
        null, null, null, null, null, null, null, caseIndex
    )

    /**
     * As a Function1<Any?, Unit> it can serve as a gesture callback. In the seek cases the
     * argument, such as a tap Offset, is ignored; in the search case it must be the query String.
     */
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The lock state must hold a Boolean, and while it is true a double tap does
                // nothing.
                if (!(isLocked!!.value as Boolean)) {
                    seekDelta(-10_000L)
                }
            }
            1 -> {
                if (!(isLocked!!.value as Boolean)) {
                    seekDelta(10_000L)
                }
            }
            else -> {
                val query = value as String
                queryState!!.value = query
                // Drop the previous search before starting a new one
                searchJob!!.value?.cancel()
                // The new Job is stored so the next query can cancel it: typing "a" and then "ab"
                // cancels the first search, leaving only the second to write results.
                searchJob.value = scope!!.launch {
                    search(query)
                }
            }
        }
    }

    private fun seekDelta(delta: Long) {
        applySeekDelta(player!!, positionState!!, durationState!!, controlsVisible!!, hideTrigger!!, seekMessage!!, delta, null)
    }

    private suspend fun search(query: String) {
        searchLoading!!.value = true
        searchError!!.value = null
        try {
            // Only ApiException is caught, and its message becomes the error. Any other exception
            // leaves the coroutine before searchLoading is reset to false.
            searchResults!!.value = apiClient!!.search(query).items
        } catch (e: app.remote.ApiException) {
            searchError.value = e.message
        }
        searchLoading.value = false
    }
}
