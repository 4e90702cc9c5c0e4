/*
 * Switches playback to another stream of the same item. It asks the API for a play ticket,
 * resolves the ticket's URL against the API base, writes the new stream's details into the shared
 * states and restarts the player at the saved position. If the ticket or base lookup fails, the
 * function returns before any state is touched.
 */
package `in`.telravo.app.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import `in`.telravo.app.data.model.StreamMeta
import app.film.ui.StreamUtils
import app.network.UrlResolver

suspend fun StreamLoadCoroutine(
    activity: PlayerActivity,
    stream: StreamMeta,
    episodeIdState: MutableIntState,
    streamUrlState: MutableState<String?>,
    formatState: MutableState<String?>,
    streamLabelState: MutableState<Any?>,
    currentStreamId: MutableIntState,
    qualityState: MutableState<Any?>,
    variantState: MutableState<Any?>,
) {
    // The position is read before the API calls, so the new stream resumes where playback was when
    // the switch began.
    val currentPosition = activity.player.position
    // failures while switching are ignored
    val ticket = try {
        // A non-positive episodeIdState is sent as null.
        activity.api.play(activity.itemId, stream.streamId, episodeIdState.intValue.takeIf { it > 0 })
    } catch (e: Exception) {
        return
    }
    val baseUrl = try {
        activity.api.resolveApiBase()
    } catch (e: Exception) {
        return
    }
    val playUrl: String
    val playFormat: String
    val formatBlank: Boolean
    try {
        val directUrl = ticket.directUrl
        // The direct URL is used when present, and a blank one falls back to ticket.url.
        playUrl = UrlResolver.resolveApiUrl(if (directUrl.isBlank()) ticket.url else directUrl, baseUrl)
        streamUrlState.value = playUrl
        playFormat = ticket.format
        formatBlank = playFormat.isBlank()
    } catch (e: Exception) {
        return
    }
    try {
        // A blank format keeps the previous format.
        formatState.value = if (formatBlank) formatState.value else playFormat
        streamLabelState.value = StreamUtils.streamTitle(stream)
        currentStreamId.intValue = stream.streamId
        qualityState.value = stream.quality
        variantState.value = stream.variant
        activity.jti = ticket.jti
        // If no format has ever been set, an empty string is passed.
        activity.player.playUrl(currentPosition, playUrl, formatState.value.orEmpty())
    } catch (e: Exception) {
    }
}
