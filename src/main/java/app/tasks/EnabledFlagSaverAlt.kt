package app.tasks

import app.store.SettingsStore
import app.store.dataStore
import ui.detail.m

class EnabledFlagSaverAlt(
    private val repository: SettingsStore,
    private val enabled: Boolean
) {
    suspend fun save() {
        // Same as EnabledFlagSaver, but under enabledAltKey.
        repository.context.dataStore.m { prefs -> prefs[repository.enabledAltKey] = enabled }
    }
}
