/*
 * Saves one boolean to the settings DataStore as the string "1" or "0", replacing any earlier
 * value, in a single edit.
 */
package app.tasks

import app.store.SettingsStore
import app.store.dataStore
import androidx.datastore.preferences.core.edit

class EnabledFlagSaver(
    private val repository: SettingsStore,
    private val enabled: Boolean
) {
    /**
     * The stored value comes from the constructor, so each instance always writes the same flag.
     */
    suspend fun save() {
        // Writes dlWifiOnlyKey only; EnabledFlagSaverAlt uses dlScheduleEnabledKey.
        repository.context.dataStore.edit { prefs -> prefs[repository.dlWifiOnlyKey] = if (enabled) "1" else "0" }
    }
}
