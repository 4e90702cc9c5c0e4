package app.home;

import app.ui.compose.MainScreens;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes HomeScreen with every captured argument, so a recomposition repeats the original call
 * with the same view model, callbacks and flags.
 */
public final class ComposeLambda implements Function2 {
    public final int $$changed;
    public final Function0 $onEndReached;
    public final Function0 $onError;
    public final Function0 $onLoadMore;
    public final Function0 $onRetry;
    public final Function0 $onRowsSuppressed;
    public final Function1 $onSelectItem;
    public final boolean $persistentRail;
    public final boolean $success;
    public final HomeViewModel $this_HomeScreen;

    public ComposeLambda(HomeViewModel viewModel, Function1 onSelectItem, Function0 onLoadMore, Function0 onError, Function0 onRetry, Function0 onEndReached, Function0 onRowsSuppressed, boolean success, boolean persistentRail, int changed) {
        this.$this_HomeScreen = viewModel;
        this.$onSelectItem = onSelectItem;
        this.$onLoadMore = onLoadMore;
        this.$onError = onError;
        this.$onRetry = onRetry;
        this.$onEndReached = onEndReached;
        this.$onRowsSuppressed = onRowsSuppressed;
        this.$success = success;
        this.$persistentRail = persistentRail;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // Bit 0 is set on the captured change flags before they are passed on.
        int $dirty = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        HomeViewModel viewModel = this.$this_HomeScreen;
        Function1 onSelectItem = this.$onSelectItem;
        Function0 onLoadMore = this.$onLoadMore;
        Function0 onError = this.$onError;
        Function0 onRetry = this.$onRetry;
        Function0 onEndReached = this.$onEndReached;
        Function0 onRowsSuppressed = this.$onRowsSuppressed;
        boolean success = this.$success;
        boolean persistentRail = this.$persistentRail;
        // Argument order must match HomeScreen's parameter list; five callbacks share the S2.a_2
        // type, so a swap still compiles.
        MainScreens.HomeScreen(viewModel, onSelectItem, onLoadMore, onError, onRetry, onEndReached, onRowsSuppressed, success, persistentRail, $composer, $dirty);
        return Unit.INSTANCE;
    }
}
