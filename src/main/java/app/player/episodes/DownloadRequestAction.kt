package app.player.episodes

import app.errors.ErrorMessageSanitizer
import app.remote.ApiException
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.MediaTicket
import kotlinx.coroutines.CoroutineScope

// Requests a download ticket for the current item (the given stream, else its first stream) and hands it to onReady.
// The error is cleared first; a failure is stored as the new error message.
class DownloadRequestAction(
    private val viewModel: PlayerViewModel,
    private val preferredStreamId: Int?,
    private val onReady: Function2<MediaTicket,CatalogItem,Unit>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The old error is cleared before the request so a retry does not keep showing the
        // previous failure.
        viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(error = null)
        try {
            var item = viewModel.mutableUiState.value.item
            // With no item loaded, nothing is requested and the error stays cleared.
            if (item == null) return
            // With no preferred id and no streams, null is passed as the stream id.
            var preferred = preferredStreamId ?: item.streams.firstOrNull()?.streamId
            var ticket = viewModel.repository.download(viewModel.itemId, preferred)
            onReady.invoke(ticket, item)
        } catch (e: Exception) {
            // Codes 401 and 403, or any code containing "auth" in any case, get a sign-in message.
            // Anything else, including an exception thrown by onReady, gets a sanitized message
            // with a default.
            val msg = if (e is ApiException && ((e.code == "HTTP_401") || ((e.code == "HTTP_403") || e.code.contains("auth", ignoreCase = true)))) "برای دانلود وارد حساب شوید" else ErrorMessageSanitizer.sanitizeMessage(e, "دانلود شروع نشد")
            viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(error = msg)
        }
    }

}
