/*
 * ViewModelProvider factory that builds a HomeViewModel from the application, api client and
 * settings store it holds.
 */
package app.home

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.remote.ApiClient
import app.store.SettingsStore

class HomeViewModelFactory(
    private val application: Application,
    private val apiClient: ApiClient,
    private val settingsStore: SettingsStore,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and returns a new HomeViewModel for every request, cast unchecked to
        // T.
        return HomeViewModel(application, apiClient, settingsStore) as T
    }
}
