/*
 * Saves one boolean to the settings DataStore as the string "1" or "0", replacing any earlier
 * value, in a single edit.
 */
package app.tasks

import app.store.SettingsStore
import app.store.dataStore
import androidx.datastore.preferences.core.edit

class EnabledFlagSaverAlt(
    private val repository: SettingsStore,
    private val enabled: Boolean
) {
    /**
     * The stored value comes from the constructor, so each instance always writes the same flag.
     */
    suspend fun save() {
        // Same as EnabledFlagSaver, but under dlScheduleEnabledKey.
        repository.context.dataStore.edit { prefs -> prefs[repository.dlScheduleEnabledKey] = if (enabled) "1" else "0" }
    }
}
