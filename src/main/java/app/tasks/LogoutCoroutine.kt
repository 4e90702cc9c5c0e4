package app.tasks

import androidx.compose.runtime.MutableState
import app.remote.ApiClient
import app.store.SettingsStore

class LogoutCoroutine(
    private val repository: SettingsStore,
    private val onDone: () -> Unit,
    private val service: ApiClient,
    private val loadingFlag: MutableState<Boolean>
) {
    /**
     * Prefs are cleared before the flag drops and onDone runs, so callers see a signed-out store.
     */
    suspend fun run() {
        // Local sign-out goes on even when the server call fails
        runCatching { service.logout() }
        repository.clearAllPrefs()
        loadingFlag.value = false
        onDone()
    }
}
