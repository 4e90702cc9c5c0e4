package app.nav

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import api.ApiClient
import callbacks.Action
import callbacks.Callback1
import callbacks.Callback2
import callbacks.Callback4
import callbacks.Callback6
import compose.ComposerDefaults
import compose.RuntimeComposer
import compose.StateCollectors
import app.player.episodes.DetailViewModelFactory
import app.player.episodes.PlayerViewModel
import extras.EmptyExtras
import app.home.HomeViewModel
import app.home.HomeViewModelFactory
import `in`.telravo.app.TelravoApp
import app.ui.compose.MainScreens
import navigation.RouteEntry
import navigation.RouteNavigator
import ui.detail.DetailScreens
import screens.ViewModels
import app.store.SettingsStore
import app.film.ui.StreamUtils
import viewmodels.ViewModelOwnerLocal

/**
 * Navigation destination body with two modes fixed by the constructor. Mode 0 renders the home
 * screen and mode 1 the detail screen. The two constructors take the same values and differ only
 * in parameter order, so that order alone picks the mode.
 */
class PlayerRoute : Callback4 {
    @JvmField val mode: Int
    @JvmField val app: TelravoApp
    @JvmField val repository: ApiClient
    @JvmField val state: SettingsStore
    @JvmField val navController: RouteNavigator
    @JvmField val loggedIn: Boolean
    @JvmField val offline: Boolean

    constructor(
        app: TelravoApp,
        repository: ApiClient,
        state: SettingsStore,
        navController: RouteNavigator,
        loggedIn: Boolean,
        offline: Boolean,
    ) {
        mode = 0
        this.app = app
        this.repository = repository
        this.state = state
        this.navController = navController
        this.loggedIn = loggedIn
        this.offline = offline
    }

    constructor(
        repository: ApiClient,
        state: SettingsStore,
        navController: RouteNavigator,
        app: TelravoApp,
        loggedIn: Boolean,
        offline: Boolean,
    ) {
        mode = 1
        this.repository = repository
        this.state = state
        this.navController = navController
        this.app = app
        this.loggedIn = loggedIn
        this.offline = offline
    }

    /**
     * Mode 0 never reads backStackEntry. Any other mode requires a RouteEntry, and both modes
     * require a RuntimeComposer; any other type fails with ClassCastException.
     */
    override fun invoke(scope: Any?, backStackEntry: Any?, composer: Any?, changed: Any?): Any? {
        return when (this.mode) {
            0 -> homeRoute(composer as RuntimeComposer)
            else -> playerRoute(backStackEntry as RouteEntry, composer as RuntimeComposer)
        }
    }

    private fun homeRoute(composer: RuntimeComposer) {
        val factory = HomeViewModelFactory(this.app, this.repository, this.state)
        // This group wraps the view-model lookup so its slots stay in one place across
        // recompositions. playerRoute opens a group with the same key around its own lookup.
        composer.startGroup(1729797275)
        // Rendering throws here when the composition provides no owner. Extras fall back to the
        // empty instance when the owner has no default factory.
        val owner = ViewModelOwnerLocal.current(composer)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else EmptyExtras.INSTANCE
        val viewModel = ViewModels.obtain(HomeViewModel::class, owner, null, factory, extras, composer)
        composer.endGroup(false)
        val homeViewModel = viewModel as HomeViewModel

        // Each callback is remembered and rebuilt only when its captured inputs change
        composer.startGroup(-1462768225)
        val openChanged = composer.changedInstance(navController)
        var openItem = composer.rememberedValue()
        if (openChanged || openItem === ComposerDefaults.EMPTY) {
            openItem = NavCallback(navController, 2)
            composer.updateRememberedValue(openItem)
        }
        val onOpenItem = openItem as Callback1
        composer.endGroup(false)

        composer.startGroup(-1462766186)
        val firstChanged = composer.changedInstance(navController)
        var first = composer.rememberedValue()
        if (firstChanged || first === ComposerDefaults.EMPTY) {
            first = NavAction(navController, 0)
            composer.updateRememberedValue(first)
        }
        val firstNavAction = first as Action
        composer.endGroup(false)

        composer.startGroup(-1462764011)
        // GuardedNavAction captures loggedIn as well as navController, so a change to either one
        // rebuilds it.
        val guardedChanged = composer.changed(loggedIn) or composer.changedInstance(navController)
        var guarded = composer.rememberedValue()
        if (guardedChanged || guarded === ComposerDefaults.EMPTY) {
            guarded = GuardedNavAction(loggedIn, navController, 0)
            composer.updateRememberedValue(guarded)
        }
        val guardedNavAction = guarded as Action
        composer.endGroup(false)

        composer.startGroup(-1462752296)
        val secondChanged = composer.changedInstance(navController)
        var second = composer.rememberedValue()
        if (secondChanged || second === ComposerDefaults.EMPTY) {
            second = NavAction(navController, 1)
            composer.updateRememberedValue(second)
        }
        val secondNavAction = second as Action
        composer.endGroup(false)

        composer.startGroup(-1462750507)
        val thirdChanged = composer.changedInstance(navController)
        var third = composer.rememberedValue()
        if (thirdChanged || third === ComposerDefaults.EMPTY) {
            third = NavAction(navController, 2)
            composer.updateRememberedValue(third)
        }
        val thirdNavAction = third as Action
        composer.endGroup(false)

        composer.startGroup(-1462748547)
        val fourthChanged = composer.changedInstance(navController)
        var fourth = composer.rememberedValue()
        if (fourthChanged || fourth === ComposerDefaults.EMPTY) {
            fourth = NavAction(navController, 3)
            composer.updateRememberedValue(fourth)
        }
        val fourthNavAction = fourth as Action
        composer.endGroup(false)

        // The callbacks go in the order they were built above. Reordering them would change which
        // destination each button opens.
        MainScreens.home(
            homeViewModel,
            onOpenItem,
            firstNavAction,
            guardedNavAction,
            secondNavAction,
            thirdNavAction,
            fourthNavAction,
            this.offline,
            true,
            composer,
            100663296,
        )
    }

    private fun playerRoute(backStackEntry: RouteEntry, composer: RuntimeComposer) {
        val args = backStackEntry.arguments
        // A missing argument bundle gives content id 0.
        val contentId = args?.getInt("id") ?: 0
        val factory = DetailViewModelFactory(this.repository, contentId)
        composer.startGroup(1729797275)
        val owner = ViewModelOwnerLocal.current(composer)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else EmptyExtras.INSTANCE
        val viewModel = ViewModels.obtain(PlayerViewModel::class, owner, null, factory, extras, composer)
        composer.endGroup(false)
        val playerViewModel = viewModel as PlayerViewModel

        val apiBaseState = StateCollectors.collectAsState(this.state.apiBase, null, null, composer, 2)
        val storedApiBase = apiBaseState.value as String?
        val value: String
        // The stored base is used only when it is non-null and not blank. Otherwise a built-in
        // base is chosen, depending on StreamUtils.useDefaultApi.
        if (storedApiBase != null && !storedApiBase.isBlank()) {
            value = (apiBaseState.value as String?)!!
        } else if (StreamUtils.useDefaultApi) {
            value = "https://media.example/api"
        } else {
            value = "https://media.example".trimEnd('/') + "/api"
        }

        composer.startGroup(-1462697806)
        val firstChanged = composer.changedInstance(this.navController)
        var first = composer.rememberedValue()
        if (firstChanged || first === ComposerDefaults.EMPTY) {
            first = NavAction(this.navController, 5)
            composer.updateRememberedValue(first)
        }
        val firstNavAction = first as Action
        composer.endGroup(false)

        composer.startGroup(-1462694266)
        // PlayerLauncher keeps the resolved base as its token. A new app instance or a different
        // base string rebuilds it.
        val playChanged = composer.changedInstance(this.app) or composer.changed(value)
        var play = composer.rememberedValue()
        if (playChanged || play === ComposerDefaults.EMPTY) {
            play = PlayerLauncher(this.app, value)
            composer.updateRememberedValue(play)
        }
        val onPlay = play as Callback6
        composer.endGroup(false)

        composer.startGroup(-1462630694)
        // DownloadAction captures five inputs, and a change to any one of them rebuilds it. This
        // keeps a stale login or offline state out of the remembered callback.
        val downloadChanged = composer.changed(this.loggedIn) or
            composer.changed(this.offline) or
            composer.changedInstance(this.navController) or
            composer.changed(value) or
            composer.changedInstance(this.app)
        var download = composer.rememberedValue()
        if (downloadChanged || download === ComposerDefaults.EMPTY) {
            download = DownloadAction(this.loggedIn, this.offline, this.navController, value, this.app)
            composer.updateRememberedValue(download)
        }
        val onDownload = download as Callback2
        composer.endGroup(false)

        composer.startGroup(-1462605867)
        val secondChanged = composer.changedInstance(this.navController)
        var second = composer.rememberedValue()
        if (secondChanged || second === ComposerDefaults.EMPTY) {
            second = NavAction(this.navController, 6)
            composer.updateRememberedValue(second)
        }
        val secondNavAction = second as Action
        composer.endGroup(false)

        // Every callback passed here comes from the composer's remembered slots. Recompositions
        // with unchanged inputs therefore hand the screen the same instances.
        DetailScreens.detail(playerViewModel, firstNavAction, onPlay, onDownload, secondNavAction, composer, 8)
    }
}
