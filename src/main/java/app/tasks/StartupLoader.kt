package app.tasks

import N.Y_2
import N.b0_2
import app.remote.ApiClient
import app.store.SettingsStore
import b3.CoroutineScope
import b3.Dispatchers
import b3.withContext
import e3.i
import `in`.telravo.app.data.model.BootstrapData

class StartupLoader(
    private val repository: SettingsStore,
    private val titleState: Y_2<String>,
    private val enabledFlag: Y_2<Boolean>,
    private val hourCounter: b0_2,
    private val featureFlagA: Y_2<Boolean>,
    private val featureFlagB: Y_2<Boolean>,
    private val minuteCounter: b0_2,
    private val progressBar: b0_2,
    private val appService: ApiClient,
    private val logoUrlState: Y_2<String>,
    private val appNameState: Y_2<String>
) {
    /**
     * Settings are copied into UI state first; branding is fetched last so a slow request never
     * delays them.
     */
    suspend fun load(scope: CoroutineScope) {
        titleState.value = repository.userFlow.i()
        enabledFlag.value = repository.settingsState.i()
        hourCounter.h(repository.getDownloadChannels().toFloat())
        featureFlagA.value = repository.isWifiOnly()
        featureFlagB.value = repository.isScheduleEnabled()
        // Integer division keeps whole hours: 90 start minutes show as 1.
        minuteCounter.h((repository.getScheduleStartMinutes() / 60).toFloat())
        val endHour = repository.getScheduleEndMinutes() / 60
        // Hours above 23 are capped, so only the exact 1440 case below shows 24.
        progressBar.h(if (endHour > 23) 23f else endHour.toFloat())
        // 1440 minutes marks the end of the day, shown as hour 24
        if (repository.getScheduleEndMinutes() == 1440) {
            progressBar.h(24.0f)
        }
        // Branding is optional; a failed request leaves the current values
        runCatching {
            val data: BootstrapData = withContext(Dispatchers.IO) { appService.bootstrap() }
            logoUrlState.value = data.app.logoUrl
            // A blank app name falls back to a fixed default.
            appNameState.value = data.app.name.ifBlank { "نمونه" }
        }
    }
}
