package app.tasks

import app.store.SettingsStore
import app.store.dataStore
import N.b0_2
import H2.r
import ui.detail.m

class QuietHoursSaver(
    private val repository: SettingsStore,
    private val quietStartCounter: b0_2,
    private val quietEndCounter: b0_2
) {
    suspend fun save() {
        // Start is stored as minutes from midnight: hour 7 becomes 420.
        val startMinutes = (quietStartCounter.g().toInt() * 60).r(0, 1380)
        val endHour = quietEndCounter.g().toInt().r(0, 24)
        // Hour 24 is stored as 1440 minutes (end of day)
        val endMinutes = if (endHour >= 24) 1440 else endHour * 60
        repository.context.dataStore.m { prefs ->
            prefs[repository.quietStartKey] = startMinutes
            prefs[repository.quietEndKey] = endMinutes
        }
    }
}
