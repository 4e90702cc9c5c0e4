package app.home;

import app.ui.compose.MainScreens;

/**
 * Re-invokes HomeScreen with every captured argument, so a recomposition repeats the original call
 * with the same view model, callbacks and flags.
 */
public final class ComposeLambda implements S2.e_2 {
    public final int $$changed;
    public final S2.a_2 $onEndReached;
    public final S2.a_2 $onError;
    public final S2.a_2 $onLoadMore;
    public final S2.a_2 $onRetry;
    public final S2.a_2 $onRowsSuppressed;
    public final S2.c_2 $onSelectItem;
    public final boolean $persistentRail;
    public final boolean $success;
    public final HomeViewModel $this_HomeScreen;

    public ComposeLambda(HomeViewModel viewModel, S2.c_2 onSelectItem, S2.a_2 onLoadMore, S2.a_2 onError, S2.a_2 onRetry, S2.a_2 onEndReached, S2.a_2 onRowsSuppressed, boolean success, boolean persistentRail, int changed) {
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
        N.o_2 $composer = (N.o_2) composerObj;
        ((Integer) changedObj).getClass();
        // Bit 0 is set on the captured change flags before they are passed on.
        int $dirty = N.p_2.V(this.$$changed | 1);
        HomeViewModel viewModel = this.$this_HomeScreen;
        S2.c_2 onSelectItem = this.$onSelectItem;
        S2.a_2 onLoadMore = this.$onLoadMore;
        S2.a_2 onError = this.$onError;
        S2.a_2 onRetry = this.$onRetry;
        S2.a_2 onEndReached = this.$onEndReached;
        S2.a_2 onRowsSuppressed = this.$onRowsSuppressed;
        boolean success = this.$success;
        boolean persistentRail = this.$persistentRail;
        // Argument order must match HomeScreen's parameter list; five callbacks share the S2.a_2
        // type, so a swap still compiles.
        MainScreens.HomeScreen(viewModel, onSelectItem, onLoadMore, onError, onRetry, onEndReached, onRowsSuppressed, success, persistentRail, $composer, $dirty);
        return G2.w_2.a;
    }
}
