/*
 * Composable bodies for one NavDestination. After the usual skip check, kind 1 draws the
 * destination's icon and every other kind draws its label as text.
 */
package app.nav;

import androidx.compose.runtime.Composer;

import app.ui.Material3;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ItemsLambda implements Function2 {
    public final int kind;
    /**
     * Only its label and icon are read.
     */
    public final NavDestination item;

    public ItemsLambda(NavDestination navDestination, int kind) {
        this.kind = kind;
        this.item = navDestination;
    }

    @Override // Function2
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerObj;
                // Same skip rule as the other lambdas: low two bits equal 2 and getSkipping() true
                // skip the body through skipToGroupEnd().
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Every styling argument is left at null, 0 or false. Only the label, the
                    // composer and the trailing values 0, 0 and 131070 carry information.
                    Material3.Text(this.item.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    NavDestination navDestination = this.item;
                    // The tint argument here is 0L and the last argument is 12. AppContentLambda's
                    // default kind instead passes a selection tint and 4.
                    Material3.Icon(navDestination.icon, navDestination.label, null, 0L, composer, 0, 12);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Identical to kind 0, so kind 2 or any unknown kind shows the label.
                    Material3.Text(this.item.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
