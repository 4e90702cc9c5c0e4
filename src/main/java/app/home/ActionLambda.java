package app.home;

import app.ui.compose.MainScreens;

/**
 * Re-invokes LoadingPlaceholder; it takes the flags before the composer, unlike the other lambdas.
 */
public final class ActionLambda implements S2.e_2 {
    public final int $$changed;

    public ActionLambda(int changed) {
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        N.o_2 $composer = (N.o_2) composerObj;
        ((Integer) changedObj).intValue();
        int $dirty = N.p_2.V(this.$$changed | 1);
        MainScreens.LoadingPlaceholder($dirty, $composer);
        return G2.w_2.a;
    }
}
