/*
 * Polls loadDownloads until the scope is cancelled, writing the active count and mean progress
 * into caller-owned Compose states every 500 ms.
 */
package app.film.ui

import app.download.loadDownloads
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Polls active downloads every 500 ms and publishes their count and average progress
internal class DownloadProgressPoller(
    private val context: android.content.Context,
    private val countState: androidx.compose.runtime.MutableIntState,
    private val progressState: androidx.compose.runtime.MutableFloatState,
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            val downloads = context.loadDownloads()
            // Unfinished downloads outside these four statuses count as active.
            val active = downloads.filter { !it.completed && it.status !in listOf("error", "paused", "scheduled", "queued") }
            countState.intValue = active.size
            // Clamped percents are averaged and scaled to 0–1: 40 and 150 give (40+100)/2/100 =
            // 0.7; none active gives 0.
            progressState.floatValue = if (active.isNotEmpty()) {
                (active.map { it.progressPct.coerceIn(0f, 100f) }.average() / 100.0).toFloat()
            } else 0f
            delay(500)
        }
    }
}
