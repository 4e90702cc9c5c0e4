package app.tasks

import app.store.SettingsStore
import app.store.dataStore
import ui.detail.m

class EnabledFlagSaver(
    private val repository: SettingsStore,
    private val enabled: Boolean
) {
    suspend fun save() {
        // Writes enabledKey only; EnabledFlagSaverAlt uses enabledAltKey.
        repository.context.dataStore.m { prefs -> prefs[repository.enabledKey] = enabled }
    }
}
