/*
 * Turns the two hour sliders into minutes after midnight and writes both, as strings, to the
 * schedule start and end keys in one DataStore edit.
 */
package app.tasks

import app.store.SettingsStore
import app.store.dataStore
import androidx.compose.runtime.MutableFloatState
import androidx.datastore.preferences.core.edit

class QuietHoursSaver(
    private val repository: SettingsStore,
    private val startHourState: MutableFloatState,
    private val endHourState: MutableFloatState
) {
    suspend fun save() {
        // Fractions are dropped before scaling, so 23.9 gives 1380, and a start of 24 is clamped
        // to 1380 to keep it inside the day.
        val startMinutes = (startHourState.floatValue.toInt() * 60).coerceIn(0, 1380)
        val endHour = endHourState.floatValue.toInt().coerceIn(0, 24)
        // Hour 24 is stored as 1440 minutes (end of day)
        val endMinutes = if (endHour >= 24) 1440 else endHour * 60
        repository.context.dataStore.edit { prefs ->
            prefs[repository.dlScheduleStartKey] = startMinutes.toString()
            // Both keys change in the same edit block.
            prefs[repository.dlScheduleEndKey] = endMinutes.toString()
        }
    }
}
