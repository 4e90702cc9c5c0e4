/*
 * Restart lambda that recomposes one MainScreens.SelectableChip with the arguments captured from
 * the earlier call, so Compose can redraw that chip alone. The captured changed flags are adjusted
 * before being passed on.
 */
package app.ui.player;

import app.ui.compose.MainScreens;

public final class PlayerSettingsContent implements kotlin.jvm.functions.Function2 {
    /**
     * Passed unchanged as the chip's first argument.
     */
    public final float value;
    public final boolean selected;
    public final androidx.compose.ui.focus.FocusRequester focus;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final androidx.compose.ui.Modifier chipModifier;
    /**
     * The flags of the original call. They are only reused here, after bit 0 is forced on.
     */
    public final int changedFlags;

    public PlayerSettingsContent(float chipValue, boolean isSelected, androidx.compose.ui.focus.FocusRequester focusRequester, kotlin.jvm.functions.Function1 onSelectCallback, androidx.compose.ui.Modifier modifier, int changed) {
        value = chipValue;
        selected = isSelected;
        focus = focusRequester;
        onSelect = onSelectCallback;
        chipModifier = modifier;
        changedFlags = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is ignored, and the stored flags are used instead.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // The flags are ORed with 1 before runtime.RecomposeScopeImplKt.updateChangedFlags, so 6 becomes 7 and 7 stays 7.
        MainScreens.SelectableChip(value, selected, focus, onSelect, chipModifier, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
