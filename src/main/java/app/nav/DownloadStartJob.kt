package app.nav

import `in`.telravo.app.TelravoApp
import `in`.telravo.app.download.DownloadWorker
import kotlinx.coroutines.delay

/**
 * Starts the [DownloadWorker]. Crash-isolated: any failure here is
 * swallowed so it never takes the app down.
 */
internal class DownloadStartJob(private val app: TelravoApp) {

    suspend operator fun invoke() {
        // Wait a little before starting the worker.
        delay(1_200)
        // Any exception from resumePending is discarded, so the caller never sees a failure.
        runCatching {
            DownloadWorker.resumePending(app)
        }
    }
}
