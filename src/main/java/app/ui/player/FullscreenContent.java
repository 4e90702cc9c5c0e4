/*
 * Composable content with two variants chosen by kind, both built from the same text. Kind 0 draws
 * the filled Fullscreen icon in the muted color, using text as its content description. Any other
 * kind shows text as a plain Text. Each variant skips its body when Compose reports nothing
 * changed.
 */
package app.ui.player;

import theme.AppColors;

public final class FullscreenContent implements kotlin.jvm.functions.Function2 {
    /**
     * 0 picks the icon branch, and any other value picks the Text branch.
     */
    public final int kind;
    /**
     * Depending on kind, this is the icon's content description or the string that is shown.
     */
    public final String text;

    public FullscreenContent(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // Drawing is skipped only when the low two bits of the flags equal 2 and
                // composer.getSkipping() is true. skipToGroupEnd() runs in that case.
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // The Filled.Fullscreen icon of material-icons-extended.
                    androidx.compose.ui.graphics.vector.ImageVector imageVector = androidx.compose.material.icons.filled.FullscreenKt.getFullscreen(androidx.compose.material.icons.Icons.Filled.INSTANCE);
                    // No modifier is passed, and the tint is AppColors.muted.
                    app.ui.Material3.Icon(imageVector, this.text, null, AppColors.muted, composer, 0, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    // Every style argument after text is passed as zero or null.
                    app.ui.Material3.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                } else {
                    composer2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
