package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.download2.DownloadEntry
import app.home.ContentLambda
import app.home.ItemInvoker
import app.nav.ItemsLambda
import app.nav.ListContentLambda
import app.nav.NavActionHandler
import app.nav.NavDestination
import app.nav.navGraphSetup
import app.remote.ApiClient
import app.store.SettingsStore
import `in`.telravo.app.TelravoApp
import kotlinx.coroutines.flow.map
import locals.AppLocals

/** The tablet/TV flag under the name the home screen reads. */
val LocalIsTablet = AppLocals.LocalSelected

object UiUtils {
    /**
     * The app's frame: a NavController, the main tabs as a bottom bar on phones or a top tab row on
     * tablets and TV, and the route graph in between.
     */
    @JvmStatic
    @Composable
    fun MainNavigation(app: TelravoApp, isTablet: Boolean) {
        val nav = rememberNavController()
        val api = app.api
        val settings = app.settingsStore
        val loggedIn = remember(settings) { settings.tokenFlow.map { !it.isNullOrBlank() } }.collectAsState(false)
        val tabs = remember {
            listOf(
                NavDestination("home", "خانه", Icons.Filled.Home),
                NavDestination("movies", "فیلم‌ها", Icons.Filled.Movie),
                NavDestination("series", "سریال‌ها", Icons.Filled.Tv),
                NavDestination("search", "جستجو", Icons.Filled.Search),
                NavDestination("downloads", "دانلودها", Icons.Filled.Download),
            )
        }
        val currentRoute = nav.currentBackStackEntryAsState().value?.destination?.route
        Scaffold(
            topBar = { if (isTablet) CategoryTabRow(tabs, currentRoute.orEmpty(), NavActionHandler(nav, 0)) },
            bottomBar = { ListContentLambda(!isTablet, tabs, currentRoute, nav).invoke(currentComposer, 0) },
        ) { padding -> ContentLambda(nav, app, api, settings, loggedIn, 1)(padding) }
    }

    /** The route graph, starting at "home". */
    @JvmStatic
    @Composable
    fun MainScreenContent(
        nav: NavHostController,
        app: TelravoApp,
        api: ApiClient,
        settings: SettingsStore,
        loggedIn: Boolean,
        downloadsOff: Boolean,
    ) {
        NavHost(nav, startDestination = "home") { navGraphSetup(app, api, settings, nav, downloadsOff, loggedIn) }
    }

    /** The main tabs as a top row (tablet and TV); tabs holds NavDestinations. */
    @JvmStatic
    @Composable
    fun CategoryTabRow(tabs: List<*>, selected: String, onSelect: (Any?) -> Unit) {
        val index = tabs.indexOfFirst { (it as NavDestination).route == selected }
        TabRow(selectedTabIndex = index.coerceAtLeast(0)) {
            tabs.forEachIndexed { i, tab ->
                @Suppress("UNCHECKED_CAST")
                Tab(
                    selected = i == index,
                    onClick = ItemInvoker(onSelect, tabs, i, 0) as () -> Unit,
                    text = { ItemsLambda(tab as NavDestination, 0).invoke(currentComposer, 0) },
                    icon = { ItemsLambda(tab as NavDestination, 1).invoke(currentComposer, 0) },
                )
            }
        }
    }

    /** The downloads tab's icon. */
    @JvmStatic
    @JvmName("DownloadBadge")
    @Composable
    fun DownloadBadge(selected: Boolean, tint: Color, icon: ImageVector, modifier: Modifier?) {
        Icon(icon, null, modifier, tint)
    }

    /** Entry point of the downloads screen (the downloads issue's). */
    @JvmStatic
    @Composable
    fun downloadsScreen(onHome: () -> Unit, onPlay: (DownloadEntry) -> Unit, flag: Boolean) {
    }
}
