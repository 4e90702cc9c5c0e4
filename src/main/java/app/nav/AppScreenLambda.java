/*
 * Holds the arguments of one UiUtils.MainNavigation call and repeats that call on each invoke,
 * taking the composer from the first argument and returning Unit.INSTANCE.
 */
package app.nav;

import in.telravo.app.TelravoApp;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import app.ui.UiUtils;

public final class AppScreenLambda implements Function2 {
    public final TelravoApp app;
    public final boolean isTablet;
    /**
     * Example: a stored 4 becomes 5 after the OR, and that value goes to updateChangedFlags.
     */
    public final int changedFlags;

    public AppScreenLambda(TelravoApp telravoApp, boolean isTablet, int changedFlags) {
        this.app = telravoApp;
        this.isTablet = isTablet;
        this.changedFlags = changedFlags;
    }

    @Override // Function2
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // The integer argument is unused. The passed flags are changedFlags
        // with bit 0 forced on.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        UiUtils.MainNavigation(this.app, this.isTablet, composer, flags);
        return Unit.INSTANCE;
    }
}
