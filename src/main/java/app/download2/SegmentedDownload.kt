/*
 * Downloads a file of known size as a fixed number of byte ranges fetched in parallel, then joins
 * them. download first restores per-segment progress from shared preferences and any existing part
 * files, or wipes everything if the stored segment count differs. It then records the current
 * count and launches one SegmentDownloader per segment on the IO dispatcher. After all jobs
 * finish, it checks that every used segment reached its full length and concatenates the part
 * files in index order into the output file.
 */
package app.download2

import android.content.Context
import okhttp3.OkHttpClient
import `in`.telravo.app.download.DownloadWorker
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.math.max
import kotlin.math.min

class SegmentedDownload(
    private val totalSize: Long,
    private val segmentCount: Int,
    private val worker: DownloadWorker,
    private val taskId: Int,
    private val partsDir: File,
    private val outputFile: File,
    private val url: String,
    private val referer: String,
    private val cookie: String,
    private val userAgent: String,
    private val client: OkHttpClient
) {
    private val bufferSize = 262144
    suspend fun download(scope: CoroutineScope): Long {
        // Ceiling division makes sure the segments cover every byte. For example, 10 bytes over 3
        // segments gives partSize 4, which yields ranges 0–3, 4–7 and 8–9.
        val partSize = (totalSize + segmentCount - 1) / segmentCount
        val totalDownloaded = AtomicLong(0)
        val partProgress = AtomicLongArray(segmentCount)
        val overallStartNanos = System.nanoTime()
        val context = worker.applicationContext
        val prefs = context.getSharedPreferences("download_parts_meta", Context.MODE_PRIVATE)
        val savedSegments = prefs.getInt("parts_ch_$taskId", 0)
        val storedRaw = prefs.getString("parts_$taskId", null)?.split(',')?.mapNotNull { it.toLongOrNull() } ?: emptyList()
        // The stored offsets are padded with zeros or truncated so there is exactly one entry per
        // segment.
        val savedPartsMapSized = LongArray(segmentCount) { idx -> storedRaw.getOrElse(idx) { 0L } }
        val savedParts = savedPartsMapSized.toList()
        // A stored count of 0 means nothing was recorded, so the code takes the resume path, where
        // the existing part-file lengths still apply.
        if (savedSegments > 0 && savedSegments != segmentCount) {
            partsDir.listFiles()?.forEach { it.delete() }
            prefs.edit().remove("parts_$taskId").remove("parts_ch_$taskId").apply()
            for (i in 0 until segmentCount) partProgress.set(i, 0)
            totalDownloaded.set(0)
        } else {
            for (i in 0 until segmentCount) {
                val partStart = i.toLong() * partSize
                // Trailing segments can fall past the end of the file. For example, 5 bytes over 4
                // segments gives partSize 2, so segment 3 would start at 6 and is skipped.
                if (partStart >= totalSize) continue
                val partEnd = min(totalSize - 1, partStart + partSize - 1)
                val expectedLen = partEnd - partStart + 1
                val partFile = File(partsDir, "part_$i")
                val actual = if (partFile.exists()) partFile.length() else 0L
                // The resumed length is the larger of the saved offset and the file length, capped
                // at the range size. For example, saved 300, file 500 and expected 400 gives 400.
                val resumed = min(expectedLen, max(savedParts.getOrElse(i) { 0L }, actual))
                partProgress.set(i, resumed)
                totalDownloaded.addAndGet(resumed)
                // This keeps each part file's length equal to the progress recorded for its
                // segment.
                if (resumed > 0 && (!partFile.exists() || partFile.length() != resumed)) {
                    RandomAccessFile(partFile, "rw").use { it.setLength(resumed) }
                }
            }
        }
        // This value is the baseline that ProgressUpdater subtracts, so resumed bytes do not
        // inflate the speed.
        val startDownloadedBytes = totalDownloaded.get()
        // Recording the count now means a later run with a different count will take the reset
        // branch.
        context.getSharedPreferences("download_parts_meta", Context.MODE_PRIVATE)
            .edit().putInt("parts_ch_$taskId", segmentCount).apply()
        val jobs = (0 until segmentCount).map { i: Int ->
            scope.async(Dispatchers.IO) {
                SegmentDownloader(i, partSize, totalSize, partProgress, worker, taskId, client, userAgent, partsDir, segmentCount, totalDownloaded, overallStartNanos, startDownloadedBytes, url, outputFile, referer, cookie).download()
            }
        }
        // awaitAll throws if any segment job fails, so the completeness check and the merge below
        // are skipped.
        if (jobs.isNotEmpty()) jobs.awaitAll()
        worker.saveParts(taskId, partProgress, segmentCount)
        for (i in 0 until segmentCount) {
            val partStart = i.toLong() * partSize
            // Breaking out of the loop is correct here, because every later segment starts even
            // further past the end.
            if (partStart >= totalSize) break
            val expectedLen = minOf(totalSize - 1, partStart + partSize - 1) - partStart + 1
            if (partProgress.get(i) < expectedLen) throw IllegalStateException("segment $i incomplete (${partProgress.get(i)}/$expectedLen)")
        }
        // The output file is truncated first, and parts are appended in index order, which
        // restores the original byte order.
        FileOutputStream(outputFile, false).use { out: OutputStream ->
            val buffer = ByteArray(bufferSize)
            for (i in 0 until segmentCount) {
                val partStart = i.toLong() * partSize
                if (partStart >= totalSize) break
                val pf = File(partsDir, "part_$i")
                pf.inputStream().use { input: InputStream ->
                    while (true) {
                        val read = input.read(buffer)
                        if (read <= 0) break
                        out.write(buffer, 0, read)
                    }
                }
            }
        }
        worker.reportProgress(taskId, url, outputFile, referer, totalDownloaded.get(), totalSize, 0.0, segmentCount, segmentCount, "multi", "", cookie, userAgent, true)
        // The method returns the larger of the counted bytes and the merged file's length.
        return maxOf(totalDownloaded.get(), outputFile.length())
    }
}
