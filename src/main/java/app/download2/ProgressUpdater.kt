/*
 * Tracks the bytes written by one segment of a multi-part download and passes them on to the
 * worker. Each call to update adds the chunk to this segment's running counter and copies that
 * count into the segment's slot in the per-segment array. It also adds the chunk to the overall
 * total, then reports progress with an average speed measured from the start of this run. The
 * array and the total are shared with the other segments' updaters, which is why they are atomic.
 */
package app.download2

import `in`.telravo.app.download.DownloadWorker
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import kotlin.jvm.internal.Ref

class ProgressUpdater(
    private val counter: Ref.LongRef,
    private val partProgress: AtomicLongArray,
    private val partIndex: Int,
    private val totalDownloaded: AtomicLong,
    private val worker: DownloadWorker,
    private val taskId: Int,
    private val segmentCount: Int,
    private val startNanos: Long,
    private val startBytes: Long,
    private val url: String,
    private val file: File,
    private val refererUrl: String,
    private val totalSize: Long,
    private val cookie: String,
    private val userAgent: String
) {
    suspend fun update(bytesRead: Int) {
        counter.element += bytesRead
        // The slot holds the segment's cumulative count, not the chunk size, so saved offsets can
        // be used to resume directly.
        partProgress.set(partIndex, counter.element)
        val current = totalDownloaded.addAndGet(bytesRead.toLong())
        // Persist part offsets each time another 2 MiB boundary is crossed
        if (current % (262144 * 8).toLong() < bytesRead) {
            worker.saveParts(taskId, partProgress, segmentCount)
        }
        val elapsed = (System.nanoTime() - startNanos).toDouble() / 1_000_000_000.0
        // Only bytes fetched in this run count toward speed, so bytes that were already present
        // when resuming are excluded. The clamp stops a negative delta; for example, 10485760 new
        // bytes over 5 s gives 2.0 MiB/s.
        val delta = maxOf(current - startBytes, 0L)
        val speed = if (elapsed > 0) (delta.toDouble() / elapsed) / (1024 * 1024) else 0.0
        worker.reportProgress(
            taskId = taskId,
            url = url,
            file = file,
            refererHeader = refererUrl,
            downloaded = current,
            total = totalSize,
            speedMbps = speed,
            activeParts = segmentCount,
            totalParts = segmentCount,
            mode = "multi",
            proxyLine = "",
            cookie = cookie,
            userAgent = userAgent,
            done = false
        )
    }
}
