/*
 * Fills Compose states from SettingsStore at startup and then tries to fetch app branding on the
 * IO dispatcher. Stored minutes are turned back into whole hours by integer division, which
 * reverses what QuietHoursSaver writes. The reads run one after another, and each flow read waits
 * for that flow's first value.
 */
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
    private val userNameState: MutableState<String>,
    private val signedInState: MutableState<Boolean>,
    private val channelsState: MutableFloatState,
    private val wifiOnlyState: MutableState<Boolean>,
    private val scheduleEnabledState: MutableState<Boolean>,
    private val startHourState: MutableFloatState,
    private val endHourState: MutableFloatState,
    private val appService: ApiClient,
    private val logoUrlState: MutableState<String>,
    private val appNameState: MutableState<String>
) {
    suspend fun load(scope: CoroutineScope) {
        // Uses the second element of the first emitted user pair; a null becomes an empty string.
        userNameState.value = repository.userFlow.first().second ?: ""
        // Signed in means the first emitted token is not null.
        signedInState.value = repository.tokenFlow.first() != null
        channelsState.floatValue = repository.getDownloadChannels().toFloat()
        wifiOnlyState.value = repository.isWifiOnly()
        scheduleEnabledState.value = repository.isScheduleEnabled()
        // Integer division drops leftover minutes; for example, 90 gives hour 1.
        startHourState.floatValue = (repository.getScheduleStartMinutes() / 60).toFloat()
        val endHour = repository.getScheduleEndMinutes() / 60
        // Capped at 23 here, so 1440 (hour 24) shows as 23 until the check below.
        endHourState.floatValue = if (endHour > 23) 23f else endHour.toFloat()
        // 1440 minutes marks the end of the day, shown as hour 24
        if (repository.getScheduleEndMinutes() == 1440) {
            endHourState.floatValue = 24.0f
        }
        // Branding is optional; a failed request leaves the current values
        runCatching {
            // Any exception from this request or from reading its fields is caught by runCatching.
            val data: BootstrapData = withContext(Dispatchers.IO) { appService.refreshBootstrap() }
            logoUrlState.value = data.app.logoUrl
            // A blank name falls back to the fixed default string.
            appNameState.value = data.app.name.ifBlank { "نمونه" }
        }
    }
}
