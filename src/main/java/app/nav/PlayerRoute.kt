/*
 * Serves two destinations from one class. Mode 0, set by the first constructor, renders
 * HomeScreen; mode 1, set by the second, renders the detail screen for the content id in the back
 * stack arguments. Each route gets its view model from the current ViewModelStoreOwner through a
 * factory. It then builds the callbacks it passes down and caches each in the composer's slot
 * table, rebuilding one only when a captured input changes. The detail route also collects the
 * stored API base from SettingsStore and passes it to both PlayerLauncher and DownloadAction, so
 * both resolve ticket URLs against the same base.
 */
package app.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.remote.ApiClient
import app.player.episodes.DetailViewModelFactory
import app.player.episodes.PlayerViewModel
import app.home.HomeViewModel
import app.home.HomeViewModelFactory
import `in`.telravo.app.TelravoApp
import app.ui.compose.HomeScreen
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import ui.detail.detail
import app.store.SettingsStore
import app.film.ui.StreamUtils

class PlayerRoute {
    @JvmField val mode: Int
    @JvmField val app: TelravoApp
    @JvmField val repository: ApiClient
    @JvmField val settingsStore: SettingsStore
    @JvmField val navController: NavController
    /**
     * Captured by DownloadsNavLambda on the home route and by DownloadAction on the detail route;
     * when it is true, DownloadAction does nothing.
     */
    @JvmField val downloadsOff: Boolean
    /**
     * Passed straight to HomeScreen, and captured by DownloadAction, which sends the user to login
     * when it is false.
     */
    @JvmField val isLoggedIn: Boolean

    /**
     * Sets mode 0. The two constructors take the same arguments in different orders, so the
     * constructor called is all that decides which screen invoke renders.
     */
    constructor(
        app: TelravoApp,
        repository: ApiClient,
        settingsStore: SettingsStore,
        navController: NavController,
        downloadsOff: Boolean,
        isLoggedIn: Boolean,
    ) {
        mode = 0
        this.app = app
        this.repository = repository
        this.settingsStore = settingsStore
        this.navController = navController
        this.downloadsOff = downloadsOff
        this.isLoggedIn = isLoggedIn
    }

    constructor(
        repository: ApiClient,
        settingsStore: SettingsStore,
        navController: NavController,
        app: TelravoApp,
        downloadsOff: Boolean,
        isLoggedIn: Boolean,
    ) {
        mode = 1
        this.repository = repository
        this.settingsStore = settingsStore
        this.navController = navController
        this.app = app
        this.downloadsOff = downloadsOff
        this.isLoggedIn = isLoggedIn
    }

    /** Mode 0 never reads backStackEntry. */
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        when (this.mode) {
            0 -> homeRoute(currentComposer)
            else -> detailRoute(backStackEntry, currentComposer)
        }
    }

    @Composable
    private fun homeRoute(composer: Composer) {
        // A new factory is built on each recomposition, but viewModel returns any HomeViewModel
        // already in the owner, so the factory only matters the first time.
        val factory = HomeViewModelFactory(this.app, this.repository, this.settingsStore)
        // This group wraps the view-model lookup so its slots stay in one place across
        // recompositions. detailRoute opens a group with the same key around its own lookup.
        composer.startReplaceGroup(1729797275)
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        // The null key falls back to the default key derived from the HomeViewModel class.
        val homeViewModel = viewModel(HomeViewModel::class, owner, null, factory, extras)
        composer.endReplaceGroup()

        // Each callback is remembered and rebuilt only when its captured inputs change
        composer.startReplaceGroup(-1462768225)
        val openChanged = composer.changedInstance(navController)
        var openItem = composer.rememberedValue()
        if (openChanged || openItem === Composer.Empty) {
            openItem = NavActionHandler(navController, 2)
            composer.updateRememberedValue(openItem)
        }
        val onOpenItem = openItem as (Any?) -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1462766186)
        val firstChanged = composer.changedInstance(navController)
        var first = composer.rememberedValue()
        if (firstChanged || first === Composer.Empty) {
            // NavActionLambda variants 0, 1, 2 and 3 are four separate no-argument callbacks,
            // handed to HomeScreen with the guarded downloads action placed between variants 0 and
            // 1.
            first = NavActionLambda(navController, 0)
            composer.updateRememberedValue(first)
        }
        val firstNavAction = first as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1462764011)
        // DownloadsNavLambda captures downloadsOff as well as navController, so a change to either one
        // rebuilds it.
        val guardedChanged = composer.changed(downloadsOff) or composer.changedInstance(navController)
        // The non-short-circuit or makes both changed calls run every time. Each records its input
        // in a slot, so skipping one would shift the slots read on the next composition.
        var guarded = composer.rememberedValue()
        if (guardedChanged || guarded === Composer.Empty) {
            guarded = DownloadsNavLambda(downloadsOff, navController, 0)
            composer.updateRememberedValue(guarded)
        }
        val guardedNavAction = guarded as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1462752296)
        val secondChanged = composer.changedInstance(navController)
        var second = composer.rememberedValue()
        if (secondChanged || second === Composer.Empty) {
            second = NavActionLambda(navController, 1)
            composer.updateRememberedValue(second)
        }
        val secondNavAction = second as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1462750507)
        val thirdChanged = composer.changedInstance(navController)
        var third = composer.rememberedValue()
        if (thirdChanged || third === Composer.Empty) {
            third = NavActionLambda(navController, 2)
            composer.updateRememberedValue(third)
        }
        val thirdNavAction = third as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1462748547)
        val fourthChanged = composer.changedInstance(navController)
        var fourth = composer.rememberedValue()
        if (fourthChanged || fourth === Composer.Empty) {
            fourth = NavActionLambda(navController, 3)
            composer.updateRememberedValue(fourth)
        }
        val fourthNavAction = fourth as () -> Unit
        composer.endReplaceGroup()

        // isLoggedIn goes in as a plain value rather than inside a callback, so it needs no
        // remembered group.
        HomeScreen(
            homeViewModel,
            onOpenItem,
            firstNavAction,
            guardedNavAction,
            secondNavAction,
            thirdNavAction,
            fourthNavAction,
            this.isLoggedIn,
            true,
        )
    }

    @Composable
    private fun detailRoute(backStackEntry: NavBackStackEntry, composer: Composer) {
        val args = backStackEntry.arguments
        // A missing arguments bundle gives content id 0, and getInt also returns 0 when the id key
        // is absent.
        val contentId = args?.getInt("id") ?: 0
        // The factory only runs when this owner has no PlayerViewModel yet under the default key.
        val factory = DetailViewModelFactory(this.repository, contentId)
        composer.startReplaceGroup(1729797275)
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        val playerViewModel = viewModel(PlayerViewModel::class, owner, null, factory, extras)
        composer.endReplaceGroup()

        // The value is null until SettingsStore emits. The first composition uses a built-in base,
        // then recomposes with the stored base once it arrives.
        val storedApiBase = this.settingsStore.apiBase.collectAsState(null).value
        val value: String
        // A non-blank stored base wins. Otherwise StreamUtils.useDefaultApi picks between two
        // built-in bases, and the second trims any trailing slash before appending the api path so
        // no double slash appears.
        if (storedApiBase != null && !storedApiBase.isBlank()) {
            value = storedApiBase
        } else if (StreamUtils.useDefaultApi) {
            value = "https://media.example/api"
        } else {
            value = "https://media.example".trimEnd('/') + "/api"
        }

        composer.startReplaceGroup(-1462697806)
        val firstChanged = composer.changedInstance(this.navController)
        var first = composer.rememberedValue()
        if (firstChanged || first === Composer.Empty) {
            // NavActionLambda variants 5 and 6 are the two no-argument actions given to detail.
            first = NavActionLambda(this.navController, 5)
            composer.updateRememberedValue(first)
        }
        val firstNavAction = first as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1462694266)
        // The app instance and the resolved base key this launcher. Once the stored base loads and
        // differs, a new PlayerLauncher is remembered with it.
        val playChanged = composer.changedInstance(this.app) or composer.changed(value)
        var play = composer.rememberedValue()
        if (playChanged || play === Composer.Empty) {
            play = PlayerLauncher(this.app, value)
            composer.updateRememberedValue(play)
        }
        val onPlay = play as (Any?, Any?, Any?, Any?, Any?, Any?) -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1462630694)
        // DownloadAction captures five inputs, and a change to any one of them rebuilds it. This
        // keeps stale flags out of the remembered callback.
        val downloadChanged = composer.changed(this.downloadsOff) or
            composer.changed(this.isLoggedIn) or
            composer.changedInstance(this.navController) or
            composer.changed(value) or
            composer.changedInstance(this.app)
        var download = composer.rememberedValue()
        if (downloadChanged || download === Composer.Empty) {
            download = DownloadAction(this.downloadsOff, this.isLoggedIn, this.navController, value, this.app)
            composer.updateRememberedValue(download)
        }
        val onDownload = download as (Any?, Any?) -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1462605867)
        val secondChanged = composer.changedInstance(this.navController)
        var second = composer.rememberedValue()
        if (secondChanged || second === Composer.Empty) {
            second = NavActionLambda(this.navController, 6)
            composer.updateRememberedValue(second)
        }
        val secondNavAction = second as () -> Unit
        composer.endReplaceGroup()

        // detail takes its callbacks by position: the two navigation actions come first and last,
        // with play and download between them.
        detail(playerViewModel, firstNavAction, onPlay, onDownload, secondNavAction)
    }
}
