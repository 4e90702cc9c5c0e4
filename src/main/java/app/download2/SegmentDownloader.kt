/*
 * Downloads one byte range of a larger file into its own part file, resuming from the count
 * already held in the shared per-segment array. Each loop pass checks for pause or stop, asks
 * DownloadWorker.downloadSegment for the remaining range, then writes the new count back to the
 * array and persists it through saveParts. Failures are sorted into stop, permanent failure or
 * retry. On a retry, progress is re-read from the part file's length and the loop waits with
 * backoff. Passes with no progress and retried failures share one stall counter, which ends the
 * segment once it passes 30.
 */
package app.download2

import `in`.telravo.app.download.DownloadWorker
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient

/**
 * Downloads one segment into its own part file, retrying with backoff on failures and stalls.
 */
internal class SegmentDownloader(
    private val segmentIndex: Int,
    private val segmentLength: Long,
    private val totalLength: Long,
    private val downloadedBytes: AtomicLongArray,
    private val worker: DownloadWorker,
    private val taskId: Int,
    private val httpClient: OkHttpClient,
    private val userAgent: String,
    private val directory: File,
    private val segmentCount: Int,
    private val totalDownloaded: AtomicLong,
    private val startNanos: Long,
    private val startBytes: Long,
    private val url: String,
    private val destination: File,
    private val referer: String,
    private val cookie: String
) {
    suspend fun download() {
        // With segmentLength 100 and totalLength 250, index 2 gives start 200, end min(249, 299) =
        // 249 and expectedLength 50, while index 3 starts at 300 and returns at once.
        val segmentStart = segmentIndex.toLong() * segmentLength
        if (segmentStart >= totalLength) return
        val segmentEnd = min(totalLength - 1L, segmentStart + segmentLength - 1L)
        val expectedLength = segmentEnd - segmentStart + 1L
        // A mutable holder lets the runCatching lambda update the count, and ProgressUpdater
        // receives this same holder as its counter.
        val segmentBytes = Ref.LongRef()
        segmentBytes.element = downloadedBytes.get(segmentIndex)
        if (segmentBytes.element >= expectedLength) return
        var stalled = 0
        while (segmentBytes.element < expectedLength) {
            // Pause is checked first, so a paused task always ends with StoppedDownloadException,
            // even when the worker is also stopped.
            if (worker.isPaused(taskId)) {
                throw StoppedDownloadException()
            }
            if (worker.isStopped) {
                if (worker.isPaused(taskId)) throw StoppedDownloadException()
                throw IllegalStateException("worker stopped")
            }
            // This snapshot tells whether the attempt below moved the count forward.
            val persistedBefore = segmentBytes.element
            val attempt = runCatching {
                val partFile = File(directory, "part_$segmentIndex")
                val updater = ProgressUpdater(
                    counter = segmentBytes,
                    partProgress = downloadedBytes,
                    partIndex = segmentIndex,
                    totalDownloaded = totalDownloaded,
                    worker = worker,
                    taskId = taskId,
                    segmentCount = segmentCount,
                    startNanos = startNanos,
                    startBytes = startBytes,
                    url = url,
                    file = destination,
                    refererUrl = referer,
                    totalSize = totalLength,
                    cookie = cookie,
                    userAgent = userAgent
                )
                val keepGoing = ProgressCallback(worker, taskId)
                // The request resumes at the absolute offset after the bytes already held, and the
                // returned count replaces the old one.
                segmentBytes.element = DownloadWorker.downloadSegment(
                    worker = worker,
                    httpClient = httpClient,
                    url = url,
                    partFile = partFile,
                    rangeStart = segmentStart + segmentBytes.element,
                    rangeEnd = segmentEnd,
                    startOffsetWithinPart = segmentBytes.element,
                    progressUpdater = updater,
                    progressCallback = keepGoing
                )
                // Progress is published and persisted before the retry decision, so a throw below
                // never loses what was written.
                downloadedBytes.set(segmentIndex, segmentBytes.element)
                worker.saveParts(taskId, downloadedBytes, segmentCount)
                if (segmentBytes.element < expectedLength) {
                    if (segmentBytes.element == persistedBefore) {
                        stalled++
                        if (stalled > 30) {
                            // This exception is caught by runCatching and reaches the failure
                            // branch, where the counter is already above 30, so it is rethrown
                            // unless the task is paused or the failure counts as permanent.
                            throw IllegalStateException("segment $segmentIndex stalled")
                        }
                        delay(DownloadManager.backoffMillis(stalled))
                    } else {
                        stalled = 0
                        // Any forward progress clears the stall counter and waits only a fixed 400
                        // ms.
                        delay(400L)
                    }
                }
            }
            if (attempt.isSuccess) {
                continue
            }
            // The value is non-null here because the attempt failed. Throwables that are not
            // Exceptions fall to the last branch and are rethrown.
            when (val ex = attempt.exceptionOrNull()!!) {
                is StoppedDownloadException -> throw ex
                is DownloadException -> throw ex
                is Exception -> {
                    if (worker.isPaused(taskId)) throw StoppedDownloadException()
                    if (DownloadManager.isPermanentFailure(ex)) {
                        throw DownloadException(ex.message ?: "permanent", 0)
                    }
                    // Reconcile progress with the part file on disk before retrying.
                    val partFile = File(directory, "part_$segmentIndex")
                    // The file length wins when the file exists, capped at expectedLength; for
                    // example, 60 bytes on disk for a 50-byte segment records 50.
                    val fileLen = if (partFile.exists()) partFile.length() else segmentBytes.element
                    segmentBytes.element = min(expectedLength, fileLen)
                    downloadedBytes.set(segmentIndex, segmentBytes.element)
                    worker.saveParts(taskId, downloadedBytes, segmentCount)
                    // Failures never reset the counter, so failures and no-progress passes add up
                    // toward the same limit.
                    stalled++
                    if (stalled > 30) throw ex
                    delay(DownloadManager.backoffMillis(stalled))
                }
                else -> throw ex
            }
        }
    }
}
