/*
 * Restart callback that re-invokes LoadingPlaceholder with the composer passed in and ignores its
 * second argument. Before the call it sets the lowest bit of the stored changed flags and runs
 * them through updateChangedFlags, then it returns Unit.
 */
package app.home;

import app.ui.compose.MainScreens;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
    public final int changedFlags;

    public ActionLambda(int changed) {
        this.changedFlags = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MainScreens.LoadingPlaceholder(composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
