/*
 * Chooses by kind whether to navigate or to fill in navigation options, so one function type can
 * serve as several callbacks. Kind 0 navigates to a NavDestination's route, with options built by
 * a nested kind-1 handler. Kinds 2, 4, 5 and 6 open detail/{id} for a CatalogItem, and every other
 * kind configures a NavOptionsBuilder. Each branch casts value, so a value of the wrong type for
 * the kind throws ClassCastException.
 */
package app.nav

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import `in`.telravo.app.data.model.CatalogItem

internal class NavActionHandler(
    private val navController: NavController,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> navController.navigate((value as NavDestination).route, navOptions(NavActionHandler(navController, 1)))
            1 -> with(value as NavOptionsBuilder) {
                // Popping to the start destination with saveState, then restoring state, keeps one
                // copy of each top-level screen with its saved state; launchSingleTop stops
                // stacking duplicates.
                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
            2 -> navController.navigate("detail/${(value as CatalogItem).id}")
            3 -> with(value as NavOptionsBuilder) {
                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
            4 -> navController.navigate("detail/${(value as CatalogItem).id}")
            5 -> navController.navigate("detail/${(value as CatalogItem).id}")
            6 -> navController.navigate("detail/${(value as CatalogItem).id}")
            7 -> with(value as NavOptionsBuilder) {
                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
            8 -> with(value as NavOptionsBuilder) {
                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
            else -> with(value as NavOptionsBuilder) {
                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        }
    }
}
