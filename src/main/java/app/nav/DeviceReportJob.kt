package app.nav

import android.os.Build
import `in`.telravo.app.TelravoApp
import kotlinx.coroutines.delay

/**
 * Sends a one-shot install report with device metadata. The install is
 * marked as reported only when the call returns true; any failure is
 * swallowed.
 */
internal class DeviceReportJob(private val app: TelravoApp) {

    suspend operator fun invoke() {
        val settings = app.settingsStore
        if (settings.isInstallReported()) return
        // Wait briefly, then check again before reporting.
        delay(800)
        // Skips the report if another run marked the install during the 800 ms wait.
        if (settings.isInstallReported()) return
        val deviceId = settings.ensureDeviceId()
        // An exception counts as not reported, so the flag stays unset and a later invocation
        // sends again.
        val reported = runCatching {
            val apiClient = app.api
            val installSource = settings.getInstallSource()
            val installReferrer = settings.getInstallCampaign()
            // Null or blank build fields are sent as "unknown".
            val manufacturer = Build.MANUFACTURER.orEmpty().ifBlank { "unknown" }
            val model = Build.MODEL.orEmpty().ifBlank { "unknown" }
            apiClient.postTelemetryInstall(
                deviceId,
                installSource,
                installReferrer,
                manufacturer,
                model,
                Build.VERSION.SDK_INT,
            )
        }.getOrDefault(false)
        if (reported) {
            settings.setInstallReported()
        }
    }
}
