package app.home;

import in.telravo.app.data.model.HomeSection;

import java.util.ArrayList;

import app.ui.Button;
import app.ui.compose.MainScreens;

/**
 * Re-invokes one of three composables picked by classId: 0 is GenreChips, 1 is SectionHeader, and
 * any other value is Button.Label.
 */
public final class SectionLambda implements S2.e_2 {
    public final int classId;
    public final Object $section;
    public final Object $onClick;
    public final int $$changed;

    public SectionLambda(int changed, int classId, Object section, Object onClick) {
        this.classId = classId;
        this.$section = section;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.classId) {
            case 0:
                N.o_2 $composer = (N.o_2) composerObj;
                ((Integer) changedObj).getClass();
                // Sets the lowest bit of the stored change flags before passing them on; every
                // branch does the same.
                int $changed$iv = N.p_2.V(this.$$changed | 1);
                // The casts must match what the constructor got for this classId, or a
                // ClassCastException is thrown.
                MainScreens.GenreChips((ArrayList) this.$section, (S2.c_2) this.$onClick, $composer, $changed$iv);
                return G2.w_2.a;
            case 1:
                N.o_2 $composer2 = (N.o_2) composerObj;
                ((Integer) changedObj).intValue();
                int $dirty = N.p_2.V(this.$$changed | 1);
                MainScreens.SectionHeader((HomeSection) this.$section, (S2.c_2) this.$onClick, $composer2, $dirty);
                return G2.w_2.a;
            default:
                N.o_2 $composer3 = (N.o_2) composerObj;
                ((Integer) changedObj).getClass();
                int $changed$iv2 = N.p_2.V(this.$$changed | 1);
                Button.Label((String) this.$section, (Z.l_2) this.$onClick, $composer3, $changed$iv2);
                return G2.w_2.a;
        }
    }
}
