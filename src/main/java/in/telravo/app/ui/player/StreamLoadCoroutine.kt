package `in`.telravo.app.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import `in`.telravo.app.data.model.StreamMeta
import app.film.ui.StreamUtils
import app.network.UrlResolver

suspend fun StreamLoadCoroutine(
    activity: PlayerActivity,
    stream: StreamMeta,
    selectedStreamId: MutableIntState,
    streamUrlState: MutableState<String?>,
    streamTitleState: MutableState<String?>,
    loadingState: MutableState<Any?>,
    currentStreamId: MutableIntState,
    errorState: MutableState<Any?>,
    bufferingState: MutableState<Any?>,
) {
    // The position is read before any network call, so the new stream resumes from where playback
    // was at selection time.
    val currentPosition = activity.player.position()
    // failures while switching are ignored
    val ticket = try {
        // A non-positive selectedStreamId is sent as null.
        activity.api.play(activity.itemId, stream.streamId, selectedStreamId.intValue.takeIf { it > 0 })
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
        // directUrl is preferred. If it is blank, ticket.url is used, and either is resolved
        // against baseUrl.
        playUrl = UrlResolver.resolveApiUrl(if (directUrl.isBlank()) ticket.url else directUrl, baseUrl)
        streamUrlState.value = playUrl
        playFormat = ticket.format
        formatBlank = playFormat.isBlank()
    } catch (e: Exception) {
        return
    }
    try {
        // A blank format keeps the previous title.
        streamTitleState.value = if (formatBlank) streamTitleState.value else playFormat
        loadingState.value = StreamUtils.streamTitle(stream)
        currentStreamId.intValue = stream.streamId
        errorState.value = stream.quality
        bufferingState.value = stream.variant
        activity.jti = ticket.jti
        // State written before a failure here stays applied.
        activity.player.playUrl(currentPosition, playUrl, streamTitleState.value.orEmpty())
    } catch (e: Exception) {
    }
}
