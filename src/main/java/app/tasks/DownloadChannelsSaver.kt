/*
 * Writes the channel count held in a Compose float state into the settings DataStore, as a whole
 * number in text form.
 */
package app.tasks

import app.store.SettingsStore
import app.store.dataStore
import androidx.compose.runtime.MutableFloatState
import androidx.datastore.preferences.core.edit

class DownloadChannelsSaver(
    private val repository: SettingsStore,
    private val channelsState: MutableFloatState
) {
    suspend fun save() {
        // toInt truncates toward zero, so 2.9 is stored as 2.
        val channelCount = channelsState.floatValue.toInt()
        // DataStore's edit suspends until the change is committed. The count is kept as text, like
        // the string fields of SettingsState.
        repository.context.dataStore.edit { prefs -> prefs[repository.dlChannelsKey] = channelCount.toString() }
    }
}
