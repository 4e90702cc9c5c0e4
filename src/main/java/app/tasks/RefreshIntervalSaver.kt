package app.tasks

import app.store.SettingsStore
import app.store.dataStore
import N.b0_2
import ui.detail.m

class RefreshIntervalSaver(
    private val repository: SettingsStore,
    private val refreshIntervalSetting: b0_2
) {
    suspend fun save() {
        // toInt truncates toward zero, so 2.9 is stored as 2.
        val interval = refreshIntervalSetting.g().toInt()
        repository.context.dataStore.m { prefs -> prefs[repository.refreshIntervalKey] = interval }
    }
}
