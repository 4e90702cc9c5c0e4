package app.ui.player;

import app.ui.compose.MainScreens;

/**
 * Re-invokes MainScreens.SelectableChip with the captured arguments.
 */
public final class PlayerSettingsContent implements kotlin.jvm.functions.Function2 {
    public final float $boundsSize;
    public final boolean $isAvailable;
    public final androidx.compose.ui.focus.FocusRequester $colors;
    public final kotlin.jvm.functions.Function1 $onClick;
    public final androidx.compose.ui.Modifier $state;
    public final int $updateChangedFlags;

    public PlayerSettingsContent(float f, boolean z, androidx.compose.ui.focus.FocusRequester colors, kotlin.jvm.functions.Function1 function1, androidx.compose.ui.Modifier modifier, int i) {
        $boundsSize = f;
        $isAvailable = z;
        $colors = colors;
        $onClick = function1;
        $state = modifier;
        $updateChangedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // The flags are ORed with 1 before N.p_2.V, so 6 becomes 7 and 7 stays 7.
        MainScreens.SelectableChip($boundsSize, $isAvailable, $colors, $onClick, $state, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags($updateChangedFlags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
