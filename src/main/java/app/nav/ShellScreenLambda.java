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
 * names do not match their types: state holds the ApiClient and viewModel holds the SettingsStore.
 */
public final class ShellScreenLambda implements Function2 {
    public final NavHostController navController;
    public final TelravoApp app;
    public final ApiClient state;
    public final SettingsStore viewModel;
    public final boolean enabled;
    public final boolean compact;
    public final int changedFlags;

    public ShellScreenLambda(NavHostController navController, TelravoApp telravoApp, ApiClient apiClient, SettingsStore settingsStore, boolean enabled, boolean compact, int changedFlags) {
        this.navController = navController;
        this.app = telravoApp;
        this.state = apiClient;
        this.viewModel = settingsStore;
        this.enabled = enabled;
        this.compact = compact;
        this.changedFlags = changedFlags;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The integer argument is unused. changedFlags is passed with bit 0 forced on.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        UiUtils.MainScreenContent(this.navController, this.app, this.state, this.viewModel, this.enabled, this.compact, composer, flags);
        return Unit.INSTANCE;
    }
}
