/*
 * Runs one file download as a WorkManager coroutine worker. doWork finds the stored entry, probes
 * the URL, then either hands a ranged multi-part download to SegmentedDownload or streams the
 * whole body into the output file. Both paths report through reportProgress. It throttles, updates
 * the stored entry under the DownloadHelper lock and refreshes the foreground service, which
 * doWork stops however it ends. Part offsets persist in the download_parts_meta preferences so an
 * interrupted segmented download can pick up from them.
 */
package `in`.telravo.app.download

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.download.DownloadHelper
import app.download2.DownloadManager
import app.download2.ProgressCallback
import app.download2.ProgressUpdater
import app.download2.SegmentedDownload
import app.download2.StoppedDownloadException
import app.store.SettingsStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicLongArray
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Runs one download (unique work `download_{itemId}`, enqueued by [DownloadManager]): probes the
 * size and range support, then fetches over the settings' channels with Range requests into part
 * files (resuming from the saved offsets), or in one stream when ranges aren't served.
 */
class DownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Wall-clock ms of the last written report, used for throttling. It is volatile so a write on
     * one thread is seen by calls on another.
     */
    @Volatile private var lastReport = 0L

    override suspend fun doWork(): Result {
        // A missing item_id reads as 0 and a missing url as empty. With no stored entry for the
        // id, the work fails without retry.
        val itemId = inputData.getInt("item_id", 0)
        val url = inputData.getString("url").orEmpty()
        val ctx = applicationContext
        val entry = DownloadHelper.loadDownloads(ctx).firstOrNull { it.itemId == itemId } ?: return Result.failure()
        val outputFile = File(entry.filePath)
        return try {
            withContext(Dispatchers.IO) {
                val channels = SettingsStore(ctx).getDownloadChannels()
                val (total, ranges) = probe(url)
                // The segmented path needs a 206 reply and a known size. A 206 whose Content-Range
                // total does not parse gives -1 and takes the single-stream path.
                if (ranges && total > 0) {
                    val partsDir = DownloadHelper.partsDir(ctx, itemId).apply { mkdirs() }
                    // coroutineScope returns only after every coroutine launched in it has
                    // finished, so cleanup below never runs while parts are still downloading.
                    coroutineScope { SegmentedDownload(total, channels, this@DownloadWorker, itemId, partsDir, outputFile, url, "", "", "", http).download(this) }
                    // Parts and saved offsets are cleared only after success, so a failure leaves
                    // them for a later resume.
                    partsDir.deleteRecursively()
                    ctx.getSharedPreferences("download_parts_meta", Context.MODE_PRIVATE).edit()
                        .remove("parts_$itemId").remove("parts_ch_$itemId").apply()
                } else {
                    // total > 0 here means the server ignored Range. For example, a 200 reply with
                    // Content-Length 5000 records "no range support".
                    update(itemId) { it.copy(rangeMode = "single", fallbackReason = if (total > 0) "no range support" else "unknown size") }
                    downloadSingle(itemId, url, outputFile, total)
                }
            }
            Result.success()
        } catch (e: StoppedDownloadException) {
            // A stop is reported as success so WorkManager does not retry it.
            Result.success()
        } catch (e: CancellationException) {
            // Rethrown so the entry is not marked as an error when the work is cancelled.
            throw e
        } catch (e: Exception) {
            update(itemId) { it.copy(status = "error", errorMessage = e.message ?: e.toString(), speedMbps = 0.0, etaSec = -1) }
            // isPermanentFailure chooses between giving up and a WorkManager retry. Either way the
            // entry stays marked as an error.
            if (DownloadManager.isPermanentFailure(e)) Result.failure() else Result.retry()
        } finally {
            // Runs on success, stop, error and cancellation alike.
            ctx.stopService(Intent(ctx, DownloadForegroundService::class.java))
        }
    }

    /** Total size and whether `Range` is served, from a one-byte range request. */
    private fun probe(url: String): Pair<Long, Boolean> =
        http.newCall(Request.Builder().url(url).header("Range", "bytes=0-0").build()).execute().use { r ->
            requireOk(r)
            // Content-Range reads like bytes 0-0/12345, so the text after the slash is the total.
            // A 200 reply means Range was ignored, and the body length (-1 if unknown) becomes the
            // size.
            if (r.code == 206) (r.header("Content-Range")?.substringAfter('/')?.toLongOrNull() ?: -1L) to true
            else r.body!!.contentLength() to false
        }

    private suspend fun downloadSingle(itemId: Int, url: String, outputFile: File, total: Long) {
        val startNanos = System.nanoTime()
        val keepGoing = ProgressCallback(this, itemId)
        var done = 0L
        http.newCall(Request.Builder().url(url).build()).execute().use { r ->
            requireOk(r)
            copy(r, outputFile, false, keepGoing) { n ->
                done += n
                // Average speed since start in MiB/s. For example, 10485760 bytes after 2 s gives
                // 5.0.
                val secs = (System.nanoTime() - startNanos) / 1e9
                reportProgress(itemId, url, outputFile, "", done, total, if (secs > 0) done / secs / (1024 * 1024) else 0.0, 1, 1, "single", "", "", "", false)
            }
        }
        // copy also leaves its loop when keepGoing turns false, so this check tells a stop apart
        // from end of stream.
        if (!keepGoing()) throw StoppedDownloadException()
        // maxOf turns an unknown total (-1) into the byte count actually written.
        reportProgress(itemId, url, outputFile, "", done, maxOf(total, done), 0.0, 1, 1, "single", "", "", "", true)
    }

    /**
     * True only if the entry exists and its status is paused. A missing entry gives false.
     */
    fun isPaused(taskId: Int): Boolean =
        DownloadHelper.loadDownloads(applicationContext).firstOrNull { it.itemId == taskId }?.status == "paused"

    /** Saves the parts' offsets (`parts_{id}`), read back by SegmentedDownload on resume. */
    fun saveParts(taskId: Int, parts: AtomicLongArray, count: Int) {
        // For example, three parts at 0, 4096 and 8192 are stored as "0,4096,8192".
        applicationContext.getSharedPreferences("download_parts_meta", Context.MODE_PRIVATE).edit()
            .putString("parts_$taskId", (0 until count).joinToString(",") { parts.get(it).toString() }).apply()
    }

    /**
     * Writes progress, speed and ETA into the entry and the foreground notification, at most every
     * 500 ms until [done], which marks the entry completed. url/refererHeader/cookie/userAgent carry
     * the source URL and its headers.
     */
    fun reportProgress(
        taskId: Int, url: String, file: File, refererHeader: String, downloaded: Long, total: Long, speedMbps: Double,
        activeParts: Int, totalParts: Int, mode: String, proxyLine: String, cookie: String, userAgent: String, done: Boolean,
    ) {
        val now = System.currentTimeMillis()
        // Non-final reports within 500 ms of the last report are dropped. The final report always
        // goes through.
        if (!done && now - lastReport < 500) return
        lastReport = now
        // For example, 26214400 of 104857600 bytes gives 25%. At 5 MiB/s the remaining 78643200
        // bytes give an ETA of 15 s.
        val pct = if (done) 100f else if (total > 0) downloaded * 100f / total else 0f
        val eta = if (!done && total > 0 && speedMbps > 0) ((total - downloaded) / (speedMbps * 1024 * 1024)).toLong() else -1L
        // A paused entry keeps its status during late reports, and done overrides it. A deleted
        // entry makes update return null, which ends the report.
        val entry = update(taskId) {
            it.copy(
                bytes = if (done) file.length() else downloaded, totalBytes = if (total > 0) total else it.totalBytes,
                progressPct = pct, speedMbps = if (done) 0.0 else speedMbps, etaSec = eta, activeChannels = activeParts,
                channels = totalParts, rangeMode = mode, completed = done, errorMessage = "",
                status = if (done) "completed" else if (it.status == "paused") it.status else "downloading",
            )
        } ?: return
        // Only ongoing reports start the service. The final report leaves it for doWork's finally
        // to stop.
        if (!done) {
            val ctx = applicationContext
            // The service replaces one ongoing notification with the title, percent and speed.
            runCatching {
                // A failure to start the service is swallowed so the download carries on.
                ContextCompat.startForegroundService(ctx, Intent(ctx, DownloadForegroundService::class.java)
                    .putExtra("title", entry.title).putExtra("pct", pct.toInt()).putExtra("speed", speedMbps.toFloat()))
            }
        }
    }

    /** Applies [change] to the item's row if it still exists (a deleted download stays deleted). */
    private fun update(taskId: Int, change: (app.download2.DownloadEntry) -> app.download2.DownloadEntry) =
        synchronized(DownloadHelper) {
            // Loading, changing and saving all happen under one lock, so updates made through this
            // method cannot interleave and lose each other's changes.
            DownloadHelper.loadDownloads(applicationContext).firstOrNull { it.itemId == taskId }
                ?.let(change)?.also { DownloadHelper.updateDownload(applicationContext, it) }
        }

    companion object {
        /**
         * Shared by all workers in the process, so one OkHttp connection pool serves every
         * download.
         */
        private val manager = DownloadManager()
        private val http = OkHttpClient()

        fun enqueue(ctx: Context, itemId: Int, title: String, url: String, format: String, jti: String?, poster: String, skipSchedule: Boolean) =
            manager.enqueue(ctx, itemId, title, url, format, jti, poster, skipSchedule)

        /** Resumes the unfinished downloads whose work is gone (at start). */
        fun resumePending(ctx: Context) = manager.resumePending(ctx)

        /**
         * GETs `bytes=rangeStart-rangeEnd` and appends it to [partFile] from [startOffsetWithinPart];
         * returns the part's new length. Stops early when [progressCallback] says so.
         */
        suspend fun downloadSegment(
            worker: DownloadWorker, httpClient: OkHttpClient, url: String, partFile: File, rangeStart: Long, rangeEnd: Long,
            startOffsetWithinPart: Long, progressUpdater: ProgressUpdater, progressCallback: ProgressCallback,
        ): Long {
            partFile.parentFile?.mkdirs()
            // Drops bytes past the saved offset so appending resumes exactly there. For example, a
            // 5000-byte part saved at 4096 is first cut to 4096.
            if (partFile.length() > startOffsetWithinPart) java.io.RandomAccessFile(partFile, "rw").use { it.setLength(startOffsetWithinPart) }
            httpClient.newCall(Request.Builder().url(url).header("Range", "bytes=$rangeStart-$rangeEnd").build()).execute().use { r ->
                requireOk(r)
                // A 200 reply would carry the whole file from byte 0, so anything but 206 is
                // refused.
                if (r.code != 206) throw IOException("range not served (http ${r.code})")
                copy(r, partFile, true, progressCallback) { progressUpdater.update(it) }
            }
            // The length includes bytes kept from before this call, not only the newly appended
            // ones.
            return partFile.length()
        }

        /** Failing HTTP statuses become "http {code}", which isPermanentFailure reads. */
        private fun requireOk(r: Response) {
            // For example, a 404 throws IOException("http 404") before the body is read.
            if (!r.isSuccessful) throw IOException("http ${r.code}")
        }

        private suspend fun copy(r: Response, file: File, append: Boolean, keepGoing: ProgressCallback, onChunk: suspend (Int) -> Unit) {
            // A 256 KiB buffer. Each chunk is written and reported before the next read.
            val buffer = ByteArray(262144)
            r.body!!.byteStream().use { input ->
                FileOutputStream(file, append).use { out ->
                    while (keepGoing()) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        onChunk(n)
                    }
                }
            }
        }
    }
}
