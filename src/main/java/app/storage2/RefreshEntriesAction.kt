/*
 * Deletes one class of download entries, then reloads the entry list and the storage summary into
 * Compose state so the screen reflects the deletions. Kind 0 clears completed entries, and any
 * other kind clears unfinished entries whose status is error.
 */
package app.storage2

import android.content.Context
import androidx.compose.runtime.MutableState

internal class RefreshEntriesAction(private val kind: Int, private val context: Context, private val entriesState: MutableState<List<app.download2.DownloadEntry>>, private val folderState: MutableState<String>) : Function0<Unit> {
    override fun invoke() {
        when(kind) {
            0 -> {
                val archivedItems = app.download.DownloadHelper.loadDownloads(context).filter { it.completed }
                archivedItems.forEach { app.download.DownloadHelper.deleteDownload(context, it.itemId) }
                // The list is read back from the store rather than filtered in memory, so the
                // state matches what remains after the deletes.
                entriesState.value = app.download.DownloadHelper.loadDownloads(context)
                folderState.value = app.download.DownloadHelper.getStorageSummary(context)
            }
            else -> {
                // Both conditions must hold, so a completed entry whose status is error is kept.
                val errorItems = app.download.DownloadHelper.loadDownloads(context).filter { !it.completed && it.status == "error" }
                errorItems.forEach { app.download.DownloadHelper.deleteDownload(context, it.itemId) }
                entriesState.value = app.download.DownloadHelper.loadDownloads(context)
                // The storage summary is refreshed as well, since the deletions change it.
                folderState.value = app.download.DownloadHelper.getStorageSummary(context)
            }
        }
    }
}
