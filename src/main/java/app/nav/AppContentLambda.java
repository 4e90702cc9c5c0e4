/*
 * Supplies composable bodies as Function2 objects whose kind chooses what they draw. Kinds 0 to 2
 * nest: kind 2 wraps AppColors.AppTheme around a kind 1 body, kind 1 provides the locals around a
 * kind 0 body, and kind 0 calls UiUtils.MainNavigation. Any other kind draws one destination's
 * icon with a tint chosen by selected. The composer comes from the first argument, and every
 * branch returns Unit.INSTANCE after the shared skip check.
 */
package app.nav;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import in.telravo.app.TelravoApp;

import locals.AppLocals;

import theme.AppColors;

import app.ui.UiUtils;

import app.ui.Material3;

/**
 * kind picks the body. payload is a TelravoApp for kinds 0 to 2 and a NavDestination for any
 * other kind.
 */
public final class AppContentLambda implements Function2 {
    /**
     * Fixed at construction. The two-argument constructor always sets 0, and the three-argument
     * one accepts any value.
     */
    public final int kind;
    public final Object payload;
    /**
     * For kinds 0 to 2 this reaches MainNavigation, and from kind 1 it also becomes LocalIsTablet.
     * For other kinds it picks the tint and is passed to DownloadBadge.
     */
    public final boolean selected;

    public AppContentLambda(TelravoApp telravoApp, boolean selected) {
        this.kind = 0;
        this.payload = telravoApp;
        this.selected = selected;
    }

    @Override // Function2
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerObj;
                // When the low two bits of the second argument equal 2 and composer.getSkipping() is
                // true, the body is skipped through skipToGroupEnd() rather than redrawn.
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Changed flags 0 are passed, whatever arrived in the second argument.
                    UiUtils.MainNavigation((TelravoApp) this.payload, this.selected, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // The inner body is a new kind 0 lambda with the same payload and selected,
                // registered under key -862363810, so it composes inside the values provided in
                // this branch.
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Right-to-left layout plus the app-wide flag for the nested content
                    CompositionLocalKt.CompositionLocalProvider(new ProvidedValue[]{CompositionLocalsKt.getLocalLayoutDirection().provides(LayoutDirection.Rtl), AppLocals.LocalIsTablet.provides(this.selected)},
                            (Function2) ComposableLambdaKt.composableLambda(composer, -862363810, true, new AppContentLambda((TelravoApp) this.payload, this.selected)), composer, 48);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Key 317160094 registers a kind 1 lambda, so the nesting order is theme, then
                    // locals, then MainNavigation.
                    AppColors.AppTheme((Function2) ComposableLambdaKt.composableLambda(composer, 317160094, true, new AppContentLambda(1, (TelravoApp) this.payload, this.selected)), composer, 6);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObj;
                if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Example: selected true gives AppColors.selectedColor, and false gives
                    // unselectedColor.
                    long tint = this.selected ? AppColors.selectedColor : AppColors.unselectedColor;
                    NavDestination navDestination = (NavDestination) this.payload;
                    // The match is exact and case-sensitive, so "Downloads" takes the Icon path. A
                    // null route throws NullPointerException at equals.
                    if (navDestination.route.equals("downloads")) {
                        // Each branch brackets its content between startReplaceGroup with its own key
                        // and endReplaceGroup. The keys must differ and the calls must stay paired.
                        composer.startReplaceGroup(-792086141);
                        UiUtils.DownloadBadge(this.selected, tint, navDestination.icon, null, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-791935574);
                        Material3.Icon(navDestination.icon, navDestination.label, null, tint, composer, 0, 4);
                        composer.endReplaceGroup();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * payload must match kind. Kinds 0 to 2 cast it to TelravoApp and other kinds to
     * NavDestination, so a mismatch fails with ClassCastException only when invoke runs.
     */
    public AppContentLambda(int kind, Object payload, boolean selected) {
        this.kind = kind;
        this.selected = selected;
        this.payload = payload;
    }
}
