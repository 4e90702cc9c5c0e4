package navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.nav.NavActionHandler

typealias RouteNavigator = NavController
typealias RouteEntry = NavBackStackEntry
internal typealias NavigateOptions = NavActionHandler
