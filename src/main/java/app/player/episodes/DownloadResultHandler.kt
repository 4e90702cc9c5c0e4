package app.player.episodes

import androidx.compose.runtime.MutableState
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.MediaTicket

// Clears the pending state, passes the ticket on and shows a "queued" message.
class DownloadResultHandler(
    private val onDownload: Function2<MediaTicket,CatalogItem,Unit>,
    private val loadingState: MutableState<Any?>,
    private val messageState: MutableState<String?>
) : Function2<MediaTicket,CatalogItem,Unit> {
    /**
     * The message is set only after onDownload returns. If onDownload throws, the pending state is already
     * cleared but no message is shown.
     */
    override fun invoke(mediaTicket: MediaTicket, item: CatalogItem) {
        loadingState.value = null
        onDownload(mediaTicket,item)
        messageState.value = "دانلود به صف اضافه شد — از بخش دانلودها ببینید"
    }

}
