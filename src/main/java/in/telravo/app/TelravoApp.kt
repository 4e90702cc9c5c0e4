/*
 * Creates the application's shared services at process start: a settings store, an API client
 * built on it, and two background jobs. It also hands WorkManager a default configuration.
 */
package `in`.telravo.app

import android.app.Application
import androidx.work.Configuration
import app.nav.DownloadStartJob
import app.nav.StartupJob
import app.remote.ApiClient
import app.store.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The application: one settings store and one API client for the whole app. */
open class TelravoApp : Application(), Configuration.Provider {

    lateinit var settingsStore: SettingsStore
        private set
    lateinit var api: ApiClient
        private set

    /**
     * SupervisorJob lets one job fail without cancelling the other. Both jobs run on the Default
     * dispatcher.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        settingsStore = SettingsStore(this)
        // Must come after the settings store, because the client is constructed from it.
        api = ApiClient(settingsStore)
        appScope.launch { StartupJob(this@TelravoApp)() }
        appScope.launch { DownloadStartJob(this@TelravoApp)() }
    }
}
