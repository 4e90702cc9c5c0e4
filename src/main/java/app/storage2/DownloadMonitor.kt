/*
 * Runs as a coroutine body that keeps Compose state in step with the download store. It loads the
 * Wi-Fi-only setting once and nudges pending downloads, then polls the entries and the storage
 * summary until the scope is cancelled.
 */
package app.storage2

import `in`.telravo.app.download.DownloadWorker
import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class DownloadMonitor(private val context: Context, private val wifiOnlyState: MutableState<Boolean>, private val entriesState: MutableState<List<app.download2.DownloadEntry>>, private val folderState: MutableState<String>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val settingsStore = app.store.SettingsStore(context)
        wifiOnlyState.value = settingsStore.isWifiOnly()
        // runCatching keeps a failure while resuming pending work from ending the monitor before
        // polling starts.
        runCatching { DownloadWorker.resumePending(context) }
        var ticks = 0
        // Refresh every 500 ms; retry pending downloads every 60 ticks.
        while (scope.isActive) {
            entriesState.value = app.download.DownloadHelper.loadDownloads(context)
            folderState.value = app.download.DownloadHelper.getStorageSummary(context)
            // Because of the pre-increment, the first retry fires on the 60th pass, about 30
            // seconds in at 500 ms per pass.
            if (++ticks % 60 == 0) runCatching { DownloadWorker.resumePending(context) }
            kotlinx.coroutines.delay(500)
        }
    }
}
