package app.ui.player;

import app.ui.compose.MainScreens;

/**
 * Re-invokes MainScreens.SelectableChip with the captured arguments.
 */
public final class PlayerSettingsContent implements S2.e_2 {
    public final float $boundsSize;
    public final boolean $isAvailable;
    public final d0.j_2 $colors;
    public final S2.c_2 $onClick;
    public final Z.l_2 $state;
    public final int $updateChangedFlags;

    public PlayerSettingsContent(float f, boolean z, d0.j_2 colors, S2.c_2 function1, Z.l_2 modifier, int i) {
        $boundsSize = f;
        $isAvailable = z;
        $colors = colors;
        $onClick = function1;
        $state = modifier;
        $updateChangedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        N.o_2 composer = (N.o_2) obj;
        // The flags are ORed with 1 before N.p_2.V, so 6 becomes 7 and 7 stays 7.
        MainScreens.SelectableChip($boundsSize, $isAvailable, $colors, $onClick, $state, composer, N.p_2.V($updateChangedFlags | 1));
        return G2.w_2.a;
    }
}
