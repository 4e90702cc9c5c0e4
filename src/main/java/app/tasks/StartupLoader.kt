package app.tasks

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.remote.ApiClient
import app.store.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import `in`.telravo.app.data.model.BootstrapData

class StartupLoader(
    private val repository: SettingsStore,
    private val titleState: MutableState<String>,
    private val enabledFlag: MutableState<Boolean>,
    private val hourCounter: MutableFloatState,
    private val featureFlagA: MutableState<Boolean>,
    private val featureFlagB: MutableState<Boolean>,
    private val minuteCounter: MutableFloatState,
    private val progressBar: MutableFloatState,
    private val appService: ApiClient,
    private val logoUrlState: MutableState<String>,
    private val appNameState: MutableState<String>
) {
    /**
     * Settings are copied into UI state first; branding is fetched last so a slow request never
     * delays them.
     */
    suspend fun load(scope: CoroutineScope) {
        titleState.value = repository.userFlow.first().second ?: ""
        enabledFlag.value = repository.tokenFlow.first() != null
        hourCounter.floatValue = repository.getDownloadChannels().toFloat()
        featureFlagA.value = repository.isWifiOnly()
        featureFlagB.value = repository.isScheduleEnabled()
        // Integer division keeps whole hours: 90 start minutes show as 1.
        minuteCounter.floatValue = (repository.getScheduleStartMinutes() / 60).toFloat()
        val endHour = repository.getScheduleEndMinutes() / 60
        // Hours above 23 are capped, so only the exact 1440 case below shows 24.
        progressBar.floatValue = if (endHour > 23) 23f else endHour.toFloat()
        // 1440 minutes marks the end of the day, shown as hour 24
        if (repository.getScheduleEndMinutes() == 1440) {
            progressBar.floatValue = 24.0f
        }
        // Branding is optional; a failed request leaves the current values
        runCatching {
            val data: BootstrapData = withContext(Dispatchers.IO) { appService.refreshBootstrap() }
            logoUrlState.value = data.app.logoUrl
            // A blank app name falls back to a fixed default.
            appNameState.value = data.app.name.ifBlank { "نمونه" }
        }
    }
}
