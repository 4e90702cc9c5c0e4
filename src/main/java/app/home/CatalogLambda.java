package app.home;

import in.telravo.app.data.model.CatalogItem;

import java.util.List;

import app.ui.compose.MainScreens;

/**
 * Re-invokes CatalogCard when classId is 0 and PosterRow otherwise, with the captured arguments.
 */
public final class CatalogLambda implements S2.e_2 {
    public final int classId;
    public final Object $item$inlined;
    public final float $cardWidth$inlined;
    public final G2.c_2 $onSelect;
    public final G2.c_2 $onSeeAll;
    public final int $mode;
    public final int $$changed;

    public CatalogLambda(Object item, float cardWidth, G2.c_2 onSelect, G2.c_2 onSeeAll, int mode, int changed, int classId) {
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
                N.o_2 $composer = (N.o_2) composerObj;
                ((Integer) changedObj).intValue();
                // Bit 0 is forced on in the captured change flags before the call.
                int $changed3 = N.p_2.V(this.$$changed | 1);
                // $item$inlined holds a CatalogItem for classId 0 and a List otherwise; a mismatch
                // throws ClassCastException at the cast.
                MainScreens.CatalogCard((CatalogItem) this.$item$inlined, this.$cardWidth$inlined, (S2.a_2) this.$onSelect, (S2.a_2) this.$onSeeAll, this.$mode, $composer, $changed3);
                return G2.w_2.a;
            default:
                N.o_2 $composer2 = (N.o_2) composerObj;
                ((Integer) changedObj).intValue();
                int $changed2 = N.p_2.V(this.$$changed | 1);
                MainScreens.PosterRow((List) this.$item$inlined, this.$cardWidth$inlined, (S2.c_2) this.$onSelect, (S2.c_2) this.$onSeeAll, this.$mode, $composer2, $changed2);
                return G2.w_2.a;
        }
    }
}
