/*
 * Renders one navigation destination from a single composable invoke, branching on the kind that
 * the constructors set. The two catalog branches fetch a CatalogViewModel from the current
 * ViewModelStoreOwner under a per-catalog key and pass it, with a remembered item-open handler, to
 * DownloadHelper.catalogScreen. The search branch hands the ApiClient payload to
 * SearchScreen.screen. The downloads branch remembers a navigation lambda and a CallbackAction
 * that plays a downloaded entry. Each callback is cached in the composer's slot table and rebuilt
 * only when the NavController or app instance it captures changes.
 */
package app.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.remote.ApiClient
import app.catalog.CatalogViewModel
import app.ui.announcement.NotificationsViewModelFactory
import app.download.DownloadHelper
import icons.SearchScreen
import `in`.telravo.app.TelravoApp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.ui.UiUtils

/**
 * One class serves four destinations, chosen by kind. Kind 0 is the movie catalog, 1 the series
 * catalog, 2 the search screen (SearchScreen), and any other kind the downloads screen. payload holds an
 * ApiClient for the first constructor and a TelravoApp for the second.
 */
class CatalogRoute {
    /**
     * Picks the branch in invoke; the TelravoApp constructor always sets 3, which lands in the
     * else branch.
     */
    @JvmField val kind: Int
    /**
     * Cast at each use: kinds 0 to 2 read it as ApiClient, other kinds as TelravoApp, and a
     * mismatched pair throws ClassCastException during composition.
     */
    @JvmField val payload: Any
    @JvmField val navController: NavController

    /**
     * Only kinds 0, 1 and 2 are valid with this constructor. The else branch casts payload to
     * TelravoApp.
     */
    constructor(repository: ApiClient, navController: NavController, kind: Int) {
        this.kind = kind
        this.payload = repository
        this.navController = navController
    }

    /**
     * Always produces the downloads destination.
     */
    constructor(navController: NavController, app: TelravoApp) {
        this.kind = 3
        this.navController = navController
        this.payload = app
    }

    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val composer = currentComposer
        when (this.kind) {
            0 -> {
                // A new factory is built on each recomposition, but viewModel only calls it when
                // the owner has no CatalogViewModel yet under this key.
                val factory = NotificationsViewModelFactory(this.payload as ApiClient, "movie", 1)
                composer.startReplaceGroup(1729797275)
                // Composing this route where no owner is provided throws IllegalStateException.
                val owner = LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                // The key keeps the movie model separate from the series model within the same
                // owner, so each catalog holds its own state.
                val catalogViewModel = viewModel(CatalogViewModel::class, owner, "catalog-movies", factory, extras)
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1462734049)
                // changedInstance compares by identity, so a different NavController instance
                // replaces the remembered handler rather than reusing one bound to the old
                // controller.
                val navChanged = composer.changedInstance(this.navController)
                var openItem = composer.rememberedValue()
                if (navChanged || openItem === Composer.Empty) {
                    // Handler variant 4; the series and search branches pass 5 and 6 instead.
                    openItem = NavActionHandler(this.navController, 4)
                    composer.updateRememberedValue(openItem)
                }
                val onOpenItem = openItem as (Any?) -> Unit
                composer.endReplaceGroup()
                DownloadHelper.catalogScreen(catalogViewModel, "\u0641\u06cc\u0644\u0645\u200c\u0647\u0627", onOpenItem)
            }
            1 -> {
                val factory = NotificationsViewModelFactory(this.payload as ApiClient, "series", 1)
                // This uses the same group key as the movie branch. Only one branch runs per
                // composition, and the catalog-series key keeps this model apart from the movie
                // one.
                composer.startReplaceGroup(1729797275)
                val owner = LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val catalogViewModel = viewModel(CatalogViewModel::class, owner, "catalog-series", factory, extras)
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1462721889)
                val navChanged = composer.changedInstance(this.navController)
                var openItem = composer.rememberedValue()
                if (navChanged || openItem === Composer.Empty) {
                    openItem = NavActionHandler(this.navController, 5)
                    composer.updateRememberedValue(openItem)
                }
                val onOpenItem = openItem as (Any?) -> Unit
                composer.endReplaceGroup()
                DownloadHelper.catalogScreen(catalogViewModel, "\u0633\u0631\u06cc\u0627\u0644\u200c\u0647\u0627", onOpenItem)
            }
            2 -> {
                composer.startReplaceGroup(-1462600770)
                // The no-op lambda captures nothing, so it is remembered once and never rebuilt,
                // and SearchScreen receives the same instance on every recomposition.
                var fixedAction = composer.rememberedValue()
                if (fixedAction === Composer.Empty) {
                    fixedAction = {}
                    composer.updateRememberedValue(fixedAction)
                }
                val staticAction = fixedAction as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1462599681)
                val navChanged = composer.changedInstance(this.navController)
                var openItem = composer.rememberedValue()
                if (navChanged || openItem === Composer.Empty) {
                    openItem = NavActionHandler(this.navController, 6)
                    composer.updateRememberedValue(openItem)
                }
                val onOpenItem = openItem as (Any?) -> Unit
                composer.endReplaceGroup()
                SearchScreen.screen(this.payload as ApiClient, staticAction, onOpenItem, false)
            }
            else -> {
                composer.startReplaceGroup(-1462592515)
                val navChanged = composer.changedInstance(this.navController)
                var navigate = composer.rememberedValue()
                if (navChanged || navigate === Composer.Empty) {
                    // NavActionLambda variant 7 becomes the downloads screen's no-argument action.
                    navigate = NavActionLambda(this.navController, 7)
                    composer.updateRememberedValue(navigate)
                }
                val navAction = navigate as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1462581889)
                val app = this.payload as TelravoApp
                val appChanged = composer.changedInstance(app)
                var playEntry = composer.rememberedValue()
                if (appChanged || playEntry === Composer.Empty) {
                    // CallbackAction kind 0 plays a DownloadEntry through the app context. It is
                    // rebuilt whenever a different TelravoApp instance is the payload.
                    playEntry = CallbackAction(0, app)
                    composer.updateRememberedValue(playEntry)
                }
                val onPlayEntry = playEntry as (Any?) -> Unit
                composer.endReplaceGroup()
                UiUtils.DownloadsScreen(navAction, onPlayEntry, false)
            }
        }
        return Unit
    }
}
