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
    repo: SettingsStore,
    navController: NavController,
    showDownloads: Boolean,
    isTablet: Boolean,
) {
    composable("home") { HomeAndDetailRoute(app, api, repo, navController, showDownloads, isTablet)(it) }
    // The Int picks the browse variant: 0 for movies, 1 for series, 2 for search.
    composable("movies") { CatalogRoute(api, navController, 0)(it) }
    composable("series") { CatalogRoute(api, navController, 1)(it) }
    // id is declared as an Int argument (HomeAndDetailRoute reads it with getInt) and is filled from
    // CatalogItem.id.
    composable(
        "detail/{id}",
        listOf(navArgument("id") { type = NavType.IntType }),
    ) { HomeAndDetailRoute(api, repo, navController, app, showDownloads, isTablet)(it) }
    composable("search") { CatalogRoute(api, navController, 2)(it) }
    // The downloads route is registered only when showDownloads is false. Navigating to an
    // unregistered route throws.
    if (!showDownloads) {
        composable("downloads") { CatalogRoute(navController, app)(it) }
    }
    // Kind 1 is used for login and kind 0 for announcements.
    composable("login") { ScreenComposable(api, repo, navController, 1)(it) }
    composable("settings") { SettingsScreenComposable(api, repo, navController, showDownloads)(it) }
    composable("announcements") { ScreenComposable(api, repo, navController, 0)(it) }
}
