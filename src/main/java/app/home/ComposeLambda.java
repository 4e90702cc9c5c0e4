/*
 * Captures the view model, six callbacks and two flags so HomeScreen can be called again with a
 * new Composer. invoke ignores its second argument and sets the lowest bit of the stored changed
 * flags. It passes those flags through updateChangedFlags and forwards every captured value in
 * HomeScreen's parameter order.
 */
package app.home;

import app.ui.compose.MainScreens;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda implements Function2 {
    public final int changedFlags;
    public final Function0 $onLogin;
    public final Function0 $onDownloads;
    public final Function0 $onSearch;
    public final Function0 $onSettings;
    public final Function0 $onAnnouncements;
    public final Function1 $onSelectItem;
    public final boolean $showDockActions;
    /**
     * $loggedIn and $showDockActions are both boolean and sit side by side, so swapping them in
     * either list also compiles without any error.
     */
    public final boolean $loggedIn;
    public final HomeViewModel $viewModel;

    /**
     * The parameters already follow HomeScreen's order, apart from changed at the end. A new
     * HomeScreen parameter must therefore be added here, as a field, and in the call inside
     * invoke.
     */
    public ComposeLambda(HomeViewModel viewModel, Function1 onSelectItem, Function0 onSearch, Function0 onDownloads, Function0 onSettings, Function0 onLogin, Function0 onAnnouncements, boolean loggedIn, boolean showDockActions, int changed) {
        this.$viewModel = viewModel;
        this.$onSelectItem = onSelectItem;
        this.$onSearch = onSearch;
        this.$onDownloads = onDownloads;
        this.$onSettings = onSettings;
        this.$onLogin = onLogin;
        this.$onAnnouncements = onAnnouncements;
        this.$loggedIn = loggedIn;
        this.$showDockActions = showDockActions;
        this.changedFlags = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Argument order must match HomeScreen's parameter list; five callbacks share the Function0
        // type, so a swap still compiles.
        MainScreens.HomeScreen(this.$viewModel, this.$onSelectItem, this.$onSearch, this.$onDownloads, this.$onSettings, this.$onLogin, this.$onAnnouncements, this.$loggedIn, this.$showDockActions, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
