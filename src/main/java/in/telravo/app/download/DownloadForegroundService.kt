/*
 * Keeps a download's progress notification on screen and runs the service in the foreground with
 * it. Each start command first registers the notification channel on API 26 and later. It then
 * reads the title, percentage and speed extras, falling back to defaults, builds the text line and
 * hands the notification to startForeground. START_STICKY asks the system to recreate the service
 * if it is killed.
 */
package `in`.telravo.app.download

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import `in`.telravo.app.R
import notifychannel.DownloadNotificationChannel

/**
 * Foreground service that keeps an ongoing progress notification visible
 * while a download is running. Each start command updates the notification
 * with the title, percentage and speed passed in the intent extras.
 */
class DownloadForegroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Notification channels exist only from API 26, and creating one again on later commands
        // does not duplicate it.
        if (Build.VERSION.SDK_INT >= 26) {
            val notificationManager = getSystemService(NotificationManager::class.java)
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(DownloadNotificationChannel.build())
            }
        }

        // A missing, empty or whitespace-only title falls back to the string resource.
        val title = intent?.getStringExtra("title")
            ?.takeIf { it.isNotBlank() }
            ?: getString(R.string.dl_title_fallback)
        val pct = intent?.getIntExtra("pct", 0) ?: 0
        val speed = intent?.getFloatExtra("speed", 0f) ?: 0f

        val text = buildString {
            append("$pct\u066A")
            // Speeds of 0.05 MB/s or less are left out, so 0.04 shows only the percentage, while
            // 1.26 adds " • 1.3 MB/s" in the default locale's number format.
            if (speed > 0.05f) {
                append(String.format(" • %.1f MB/s", speed))
            }
            append(" \u2022 \u062f\u0631 \u062d\u0627\u0644 \u062f\u0627\u0646\u0644\u0648\u062f")
        }

        // Progress is clamped to 0..100 and drawn as indeterminate when pct is 0 or below; pct 150
        // fills the bar. setOnlyAlertOnce keeps repeated updates silent.
        val notification = NotificationCompat.Builder(
            this,
            "telravo_downloads",
        )
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_stat_download)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setProgress(100, pct.coerceIn(0, 100), pct <= 0)
            .build()

        // Every command uses the same id, so each call replaces the existing notification instead
        // of adding another.
        startForeground(42, notification)
        return START_STICKY
    }
}
