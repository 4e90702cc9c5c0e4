/*
 * Makes sure a device id exists, then runs the install report on the IO dispatcher and suspends
 * the caller until it finishes.
 */
package app.nav

import `in`.telravo.app.TelravoApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartupJob(private val app: TelravoApp) {

    suspend operator fun invoke() {
        val settings = app.settingsStore
        settings.ensureDeviceId()
        withContext(Dispatchers.IO) {
            DeviceReportJob(app)()
        }
    }
}
