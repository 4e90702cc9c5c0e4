package app.download2

import `in`.telravo.app.download.DownloadWorker

/** Asked before each chunk: keep going while the work runs and the download isn't paused. */
class ProgressCallback(private val worker: DownloadWorker, private val taskId: Int) : () -> Boolean {
    override fun invoke(): Boolean = !worker.isStopped && !worker.isPaused(taskId)
}
