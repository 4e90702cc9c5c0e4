/*
 * Restart callback that holds a value and a second argument so that one of three composables can
 * run again with a fresh Composer. invoke ignores its second argument. Before any call it sets the
 * lowest bit of the stored changed flags and runs them through updateChangedFlags, and it returns
 * Unit.
 */
package app.home;

import in.telravo.app.data.model.HomeSection;

import java.util.ArrayList;

import app.ui.Button;
import app.ui.compose.MainScreens;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes one of three composables picked by kind: 0 is GenreChips, 1 is SectionHeader, and
 * any other value is Button.Label.
 */
public final class SectionLambda implements Function2 {
    public final int kind;
    /**
     * $section must be an ArrayList for kind 0, a HomeSection for kind 1 and a String for any
     * other kind.
     */
    public final Object $section;
    /**
     * $onClick must be a Function1 for kinds 0 and 1 and a Modifier for any other kind.
     */
    public final Object $onClick;
    public final int changedFlags;

    /**
     * changed comes first and kind second, unlike the field order. Both are int, so a swap
     * compiles but picks a different branch.
     */
    public SectionLambda(int changed, int kind, Object section, Object onClick) {
        this.kind = kind;
        this.$section = section;
        this.$onClick = onClick;
        this.changedFlags = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerObj;
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The casts must match what the constructor got for this kind, or a
                // ClassCastException is thrown.
                MainScreens.GenreChips((ArrayList) this.$section, (Function1) this.$onClick, composer, updatedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerObj;
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MainScreens.SectionHeader((HomeSection) this.$section, (Function1) this.$onClick, composer2, updatedFlags2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composerObj;
                int updatedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Button.Label((String) this.$section, (Modifier) this.$onClick, composer3, updatedFlags3);
                return Unit.INSTANCE;
        }
    }
}
