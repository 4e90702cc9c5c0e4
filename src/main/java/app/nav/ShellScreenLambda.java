/*
 * Replays a UiUtils.MainScreenContent call. The constructor stores the controller, app, API
 * client, settings store, two flags and changed flags. Each invoke passes them back in the same
 * order, takes the composer from the first argument, ignores the second and returns Unit.INSTANCE.
 */
package app.nav;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavHostController;

import in.telravo.app.TelravoApp;

import app.remote.ApiClient;

import app.store.SettingsStore;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import app.ui.UiUtils;

/**
 * Captures all arguments so MainScreenContent can be called again with the same values. The field
 * names follow MainScreenContent's parameters.
 */
public final class ShellScreenLambda implements Function2 {
    public final NavHostController navController;
    public final TelravoApp app;
    public final ApiClient api;
    public final SettingsStore settings;
    /**
     * loggedIn and downloadsOff are adjacent booleans, so swapped constructor arguments still
     * compile and reach MainScreenContent swapped.
     */
    public final boolean loggedIn;
    public final boolean downloadsOff;
    public final int changedFlags;

    public ShellScreenLambda(NavHostController navController, TelravoApp telravoApp, ApiClient apiClient, SettingsStore settingsStore, boolean loggedIn, boolean downloadsOff, int changedFlags) {
        this.navController = navController;
        this.app = telravoApp;
        this.api = apiClient;
        this.settings = settingsStore;
        this.loggedIn = loggedIn;
        this.downloadsOff = downloadsOff;
        this.changedFlags = changedFlags;
    }

    @Override // Function2
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // Bit 0 is forced on: changedFlags 0 becomes 1 and 2 becomes 3.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        UiUtils.MainScreenContent(this.navController, this.app, this.api, this.settings, this.loggedIn, this.downloadsOff, composer, flags);
        return Unit.INSTANCE;
    }
}
