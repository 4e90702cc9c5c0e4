package notifychannel

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The low-importance channel "telravo_downloads" of the download progress notification. */
object DownloadNotificationChannel {
    @RequiresApi(Build.VERSION_CODES.O)
    fun build(): NotificationChannel =
        NotificationChannel("telravo_downloads", "دانلودها", NotificationManager.IMPORTANCE_LOW)
}
