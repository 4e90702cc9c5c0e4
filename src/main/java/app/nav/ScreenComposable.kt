/*
 * Renders one of two screens for a back-stack entry, chosen by kind: kind 0 shows
 * NotificationsScreen and any other kind shows ContentTabs. Every callback passed in, including
 * the one for a completed login, pops the back stack, so control returns to whichever screen
 * opened this one.
 */
package app.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.remote.ApiClient
import app.store.SettingsStore
import ui.detail.NotificationsScreen

internal class ScreenComposable(
    private val api: ApiClient,
    private val settings: SettingsStore,
    private val navController: NavController,
    private val kind: Int,
) {

    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        when (kind) {
            0 -> {
                val onBack: () -> Unit = { navController.popBackStack() }
                NotificationsScreen(api, settings, onBack, true)
            }
            else -> {
                val onBack: () -> Unit = { navController.popBackStack() }
                val onLoggedIn: () -> Unit = { navController.popBackStack() }
                ContentTabs(api, settings, onBack, onLoggedIn)
            }
        }
    }
}
