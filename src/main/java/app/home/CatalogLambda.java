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
 * Re-invokes CatalogCard when classId is 0 and PosterRow otherwise, with the captured arguments.
 */
public final class CatalogLambda implements Function2 {
    public final int classId;
    public final Object $item$inlined;
    public final float $cardWidth$inlined;
    public final Function $onSelect;
    public final Function $onSeeAll;
    public final int $mode;
    public final int $$changed;

    public CatalogLambda(Object item, float cardWidth, Function onSelect, Function onSeeAll, int mode, int changed, int classId) {
        this.classId = classId;
        this.$item$inlined = item;
        this.$cardWidth$inlined = cardWidth;
        this.$onSelect = onSelect;
        this.$onSeeAll = onSeeAll;
        this.$mode = mode;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.classId) {
            case 0:
                Composer $composer = (Composer) composerObj;
                ((Integer) changedObj).intValue();
                // Bit 0 is forced on in the captured change flags before the call.
                int $changed3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // $item$inlined holds a CatalogItem for classId 0 and a List otherwise; a mismatch
                // throws ClassCastException at the cast.
                MainScreens.CatalogCard((CatalogItem) this.$item$inlined, this.$cardWidth$inlined, (Function0) this.$onSelect, (Function0) this.$onSeeAll, this.$mode, $composer, $changed3);
                return Unit.INSTANCE;
            default:
                Composer $composer2 = (Composer) composerObj;
                ((Integer) changedObj).intValue();
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MainScreens.PosterRow((List) this.$item$inlined, this.$cardWidth$inlined, (Function1) this.$onSelect, (Function1) this.$onSeeAll, this.$mode, $composer2, $changed2);
                return Unit.INSTANCE;
        }
    }
}
