package app.nav

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import `in`.telravo.app.TelravoApp
import app.remote.ApiClient
import app.store.SettingsStore

internal fun NavGraphBuilder.navGraphSetup(
    app: TelravoApp,
    api: ApiClient,
    settings: SettingsStore,
    navController: NavController,
    downloadsOff: Boolean,
    loggedIn: Boolean,
) {
    composable("home") { PlayerRoute(app, api, settings, navController, downloadsOff, loggedIn)(it) }
    // The Int picks the browse variant: 0 for movies, 1 for series, 2 for search.
    composable("movies") { CatalogRoute(api, navController, 0)(it) }
    composable("series") { CatalogRoute(api, navController, 1)(it) }
    // id is declared as an Int argument (PlayerRoute reads it with getInt) and is filled from
    // CatalogItem.id.
    composable(
        "detail/{id}",
        listOf(navArgument("id") { type = NavType.IntType }),
    ) { PlayerRoute(api, settings, navController, app, downloadsOff, loggedIn)(it) }
    composable("search") { CatalogRoute(api, navController, 2)(it) }
    // The downloads route is registered only when downloadsOff is false. Navigating to an
    // unregistered route throws.
    if (!downloadsOff) {
        composable("downloads") { CatalogRoute(navController, app)(it) }
    }
    // Kind 1 is used for login and kind 0 for announcements.
    composable("login") { ScreenComposable(api, settings, navController, 1)(it) }
    composable("settings") { SettingsScreenComposable(api, settings, navController, downloadsOff)(it) }
    composable("announcements") { ScreenComposable(api, settings, navController, 0)(it) }
}
