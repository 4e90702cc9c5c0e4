/*
 * Holds everything one card or poster row needs, so the Compose runtime can call it again with a
 * fresh Composer. The kind chosen at construction fixes which composable runs and which types the
 * Object and Function fields must hold. The second invoke argument is ignored. Before each call,
 * the stored changed flags get their lowest bit set and pass through updateChangedFlags.
 */
package app.home;

import in.telravo.app.data.model.CatalogItem;

import java.util.List;

import app.ui.compose.MainScreens;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes CatalogCard when kind is 0 and PosterRow otherwise, with the captured arguments.
 */
public final class CatalogLambda implements Function2 {
    public final int kind;
    public final Object $item;
    public final float $cardWidth;
    /**
     * $onSelect and $onSeeAll must be Function0 for kind 0 and Function1 for every other kind,
     * matching the casts in invoke.
     */
    public final Function $onSelect;
    public final Function $onSeeAll;
    public final int $mode;
    public final int changedFlags;

    /**
     * kind comes last here although it is the first field. Swapping it with changed still compiles
     * but selects a different composable.
     */
    public CatalogLambda(Object item, float cardWidth, Function onSelect, Function onSeeAll, int mode, int changed, int kind) {
        this.kind = kind;
        this.$item = item;
        this.$cardWidth = cardWidth;
        this.$onSelect = onSelect;
        this.$onSeeAll = onSeeAll;
        this.$mode = mode;
        this.changedFlags = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerObj;
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // $item holds a CatalogItem for kind 0 and a List otherwise; a mismatch
                // throws ClassCastException at the cast.
                MainScreens.CatalogCard((CatalogItem) this.$item, this.$cardWidth, (Function0) this.$onSelect, (Function0) this.$onSeeAll, this.$mode, composer, updatedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerObj;
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MainScreens.PosterRow((List) this.$item, this.$cardWidth, (Function1) this.$onSelect, (Function1) this.$onSeeAll, this.$mode, composer2, updatedFlags2);
                return Unit.INSTANCE;
        }
    }
}
