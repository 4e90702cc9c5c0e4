package app.download2

import android.content.Context
import android.os.Environment
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.download.DownloadHelper
import app.store.SettingsStore
import `in`.telravo.app.download.DownloadWorker
import java.io.File
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException

/**
 * Facade over Android [WorkManager] for downloads.
 * Handles enqueue, schedule, cancel, and recovery. The actual byte
 * streaming runs in [DownloadWorker].
 */
class DownloadManager {

  /**
   * delayMs is never negative; both numbers are 0 when scheduled is false.
   */
  data class ScheduleDecision(val delayMs: Long, val scheduledAtMs: Long, val scheduled: Boolean)

  /** Decide whether [settings]'s schedule window makes the download "scheduled",
   *  and if so, how long WorkManager should wait before running it. */
  suspend fun computeSchedule(settings: SettingsStore): ScheduleDecision {
    /**
     * Disabled schedule means start immediately.
     */
    if (!settings.isScheduleEnabled()) return ScheduleDecision(0, 0, false)
    val startMin = settings.getScheduleStartMinutes()
    val endMin = settings.getScheduleEndMinutes()
    val now = java.util.Calendar.getInstance()
    val nowMin = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE)
    /**
     * A window can wrap midnight. For example, 22:00–06:00 is 1320–360, so 23:00 (1380) and 05:00
     * (300) are both inside.
     */
    val inWindow = if (startMin < endMin) nowMin in startMin until endMin
    else nowMin >= startMin || nowMin < endMin
    /**
     * Equal start and end is treated as no window, so the download runs now.
     */
    if (inWindow || startMin == endMin) {
      return ScheduleDecision(0, 0, false)
    }
    // Next trigger time = today at startMin, or tomorrow if that time has
    // already passed.
    val target = java.util.Calendar.getInstance().apply {
      set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
      set(java.util.Calendar.HOUR_OF_DAY, startMin / 60)
      set(java.util.Calendar.MINUTE, startMin % 60)
      // If today's start minute has passed, the next start is tomorrow. For example, 23:30 now
      // with start 22:00 targets 22:00 the next day.
      if (timeInMillis <= System.currentTimeMillis()) add(java.util.Calendar.DAY_OF_YEAR, 1)
    }
    val atMs = target.timeInMillis
    return ScheduleDecision(
      delayMs = (atMs - System.currentTimeMillis()).coerceAtLeast(0L),
      scheduledAtMs = atMs,
      scheduled = true,
    )
  }

  fun enqueue(
    context: Context,
    itemId: Int,
    title: String,
    url: String,
    format: String,
    jti: String?,
    posterUrl: String,
    skipSchedule: Boolean,
  ) {
    val mediaDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
      ?: context.filesDir
    val outDir = File(mediaDir, "vidhaven").also { if (!it.exists()) it.mkdirs() }
    // A blank format falls back to mp4, so item 7 becomes item_7.mp4.
    val fileName = "item_$itemId.${format.ifBlank { "mp4" }}"
    val outFile = File(outDir, fileName)

    // Pre-seed the entry so the row exists before the worker runs
    // (even in `queued`/`scheduled` state).
    val wifiOnly = runCatching {
      // This blocks the calling thread until settings load; any failure falls back to allowing any
      // connected network.
      kotlinx.coroutines.runBlocking {
        app.store.SettingsStore(context).isWifiOnly()
      }
    }.getOrDefault(false)
    // Schedule lookup failures also fall back to starting immediately.
    val sched = if (skipSchedule) ScheduleDecision(0, 0, false) else runCatching {
      kotlinx.coroutines.runBlocking {
        computeSchedule(app.store.SettingsStore(context))
      }
    }.getOrDefault(ScheduleDecision(0, 0, false))
    val initialStatus = if (sched.scheduled) "scheduled" else "queued"
    // Bytes already on disk: the output file or the sum of its part files.
    val existingBytes = outFile.length().coerceAtLeast(
      DownloadHelper.partsDir(context, itemId).listFiles()?.sumOf { it.length() } ?: 0L
    )
    // Existing bytes are the larger of the output file and the summed part files, so progress
    // survives a re-enqueue.
    DownloadHelper.updateDownload(context, DownloadEntry(
      itemId = itemId,
      title = title,
      filePath = outFile.absolutePath,
      format = format,
      bytes = existingBytes,
      sourceUrl = url,
      jti = jti,
      posterUrl = posterUrl,
      status = initialStatus,
      scheduledAtMs = if (sched.scheduled) sched.scheduledAtMs else 0L,
    ))

    val input = Data.Builder()
      .put("item_id", itemId)
      .put("title", title)
      .put("url", url)
      .put("format", format)
      .put("jti", jti ?: "")
      .put("poster", posterUrl)
      .build()

    val constraints = Constraints.Builder()
      // WiFi-only is enforced through the network constraint, so the OS
      // doesn't start the worker on a metered network.
      .setRequiredNetworkType(
        if (wifiOnly) NetworkType.UNMETERED else NetworkType.CONNECTED
      )
      .build()

    val requestBuilder = OneTimeWorkRequestBuilder<DownloadWorker>()
      .setInputData(input)
      .setConstraints(constraints)
      .setBackoffCriteria(BackoffPolicy.LINEAR, 15, TimeUnit.SECONDS)
      .addTag("$TAG$itemId")
    // A zero delay (start time already reached) leaves the request with no initial delay.
    if (sched.scheduled && sched.delayMs > 0L) {
      requestBuilder.setInitialDelay(sched.delayMs, TimeUnit.MILLISECONDS)
    }

    // REPLACE cancels any work under this name, so enqueueing the same item again restarts it
    // rather than adding a second job.
    WorkManager.getInstance(context)
      .enqueueUniqueWork(
        "$TAG$itemId",
        ExistingWorkPolicy.REPLACE,
        requestBuilder.build(),
      )
  }

  /**
   * Re-enqueue unfinished entries whose work is no longer enqueued, running
   * or blocked in WorkManager.
   */
  fun resumePending(context: Context) {
    val wm = WorkManager.getInstance(context)
    val pending = DownloadHelper.loadDownloads(context)
      .filter { !it.completed && it.sourceUrl.isNotBlank() }
    for (entry in pending) {
      // Respect a previous pause or schedule decision.
      if (entry.status == "paused" || entry.status == "scheduled") continue
      // Waits at most 2 seconds for WorkManager; a timeout or error skips this entry until the
      // next call.
      val infos = runCatching {
        wm.getWorkInfosForUniqueWork("$TAG${entry.itemId}")
          .get(2, TimeUnit.SECONDS)
      }.getOrNull() ?: continue
      val existing = infos.any {
        it.state == WorkInfo.State.ENQUEUED ||
          it.state == WorkInfo.State.RUNNING ||
          it.state == WorkInfo.State.BLOCKED
      }
      if (existing) continue
      resumeEntry(context, entry)
    }
  }

  /**
   * Re-enqueue [entry] from its stored source URL, bypassing the schedule
   * window.
   */
  fun resumeEntry(context: Context, entry: DownloadEntry) {
    // Without a source URL there is nothing to fetch, so no work is enqueued.
    if (entry.sourceUrl.isBlank()) return
    enqueue(
      context = context,
      itemId = entry.itemId,
      title = entry.title,
      url = entry.sourceUrl,
      format = entry.format,
      jti = entry.jti,
      posterUrl = entry.posterUrl,
      skipSchedule = true,                  // user/recovery action — run now
    )
  }

  companion object {
    private const val TAG = "download_"

    /** Friendly retry back-off scaled by attempt count, capped at 20s. */
    fun backoffMillis(attempt: Int): Long =
      (1500L * minOf(attempt, 12)).coerceIn(1000L, 20_000L)

    /**
     * Whether the failure is definitely not retryable: HTTP 401, 403, 404,
     * 410 and 451. Network and I/O errors are treated as transient.
     */
    fun isPermanentHttpStatus(code: Int): Boolean =
      code == 401 || code == 403 || code == 404 || code == 410 || code == 451

    fun isPermanentFailure(e: Exception): Boolean {
      // Only the lowercased message decides; every other exception returns false.
      val msg = e.message.orEmpty().lowercase()
      if (msg.contains("http 401") || msg.contains("http 403") ||
        msg.contains("http 404") || msg.contains("http 410") ||
        msg.contains("http 451")
      ) return true
      // Socket / SSL / other I/O exceptions are transient; retry them.
      return when (e) {
        is UnknownHostException, is SocketTimeoutException,
        is SocketException, is SSLException -> false
        is IOException -> false
        else -> false
      }
    }

    /**
     * Mark the download paused, keeping its byte progress so it can be
     * resumed later, and cancel its work.
     */
    fun cancelDownload(context: Context, itemId: Int) {
      val current = DownloadHelper.loadDownloads(context).firstOrNull {
        it.itemId == itemId
      }
      // Completed entries keep their state, but the work is cancelled in every case.
      if (current != null && !current.completed) {
        DownloadHelper.updateDownload(
          context,
          current.copy(
            status = "paused",
            errorMessage = "",
            scheduledAtMs = 0L,
          ),
        )
      }
      WorkManager.getInstance(context).cancelUniqueWork("$TAG$itemId")
    }
  }
}
