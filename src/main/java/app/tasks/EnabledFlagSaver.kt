package app.tasks

import app.store.SettingsStore
import app.store.dataStore
import androidx.datastore.preferences.core.edit

class EnabledFlagSaver(
    private val repository: SettingsStore,
    private val enabled: Boolean
) {
    suspend fun save() {
        // Writes enabledKey only; EnabledFlagSaverAlt uses enabledAltKey.
        repository.context.dataStore.edit { prefs -> prefs[repository.enabledKey] = if (enabled) "1" else "0" }
    }
}
