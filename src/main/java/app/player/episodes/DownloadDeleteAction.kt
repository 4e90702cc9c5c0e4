package app.player.episodes

import android.content.Context
import androidx.compose.runtime.MutableState
import app.download.DownloadHelper
import app.download2.DownloadEntry

/** A downloads row's delete action: removes row, file and parts, then reloads the list and the folder summary. */
class DownloadDeleteAction(
    private val context: Context,
    private val entry: DownloadEntry,
    private val entriesState: MutableState<Any?>,
    private val folderState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        DownloadHelper.deleteDownload(context, entry.itemId)
        entriesState.value = DownloadHelper.loadDownloads(context)
        folderState.value = DownloadHelper.getStorageSummary(context)
    }
}
