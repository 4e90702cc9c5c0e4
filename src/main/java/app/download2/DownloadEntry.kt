package app.download2

import kotlinx.serialization.Serializable

/**
 * Row stored per item by DownloadHelper; activeChannels defaults to the channels value given, and
 * scheduledAtMs is 0 unless a start is scheduled.
 */
@Serializable
data class DownloadEntry(
  val itemId: Int,
  val title: String,
  val filePath: String,
  val format: String,
  val bytes: Long,
  val completed: Boolean = false,
  val progressPct: Float = 0f,
  val speedMbps: Double = 0.0,
  val channels: Int = 1,
  val status: String = "queued", // e.g. queued, scheduled, paused
  val sourceUrl: String = "",
  val jti: String? = null,
  val totalBytes: Long = 0,
  val etaSec: Long = -1,
  val errorMessage: String = "",
  val posterUrl: String = "",
  val activeChannels: Int = channels,
  val rangeMode: String = "",
  val fallbackReason: String = "",
  // Wall-clock millis (System.currentTimeMillis) the scheduled work
  // should start. 0 means "not scheduled / start immediately".
  val scheduledAtMs: Long = 0L,
)
