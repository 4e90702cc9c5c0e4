/*
 * Icon content for player menu buttons, with one shared instance per kind created in the static
 * block. invoke switches on kind to draw a back arrow, list, picture-in-picture or settings icon
 * in the muted color, each with a fixed content description. Kind 4 and any unknown kind fall to
 * the default branch, which draws the same list icon and description as kind 1. Instances hold no
 * state beyond kind, so the static ones can be shared across compositions.
 */
package app.ui.player;

import theme.AppColors;

public final class PlayerMenuContent implements kotlin.jvm.functions.Function2 {
    /**
     * The fields map to kinds as follows: backButton 0, sectionsMenu 1, pipMenu 2, settingsMenu 3,
     * defaultMenu 4. The declaration order differs from the kind order.
     */
    public static final PlayerMenuContent backButton;
    public static final PlayerMenuContent defaultMenu;
    public static final PlayerMenuContent pipMenu;
    public static final PlayerMenuContent sectionsMenu;
    public static final PlayerMenuContent settingsMenu;
    /**
     * Selects the branch in invoke. Negative values and values above 3 all reach default.
     */
    public final int kind;

    static {
        backButton = new PlayerMenuContent(0);
        sectionsMenu = new PlayerMenuContent(1);
        pipMenu = new PlayerMenuContent(2);
        settingsMenu = new PlayerMenuContent(3);
        defaultMenu = new PlayerMenuContent(4);
    }

    /**
     * Instances built here with another kind, such as 7, render the default list icon.
     */
    public PlayerMenuContent(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // Drawing is skipped only when the low two bits of the flags equal 2 and
                // composer.getSkipping() is true. skipToGroupEnd() runs then. The other branches use the same rule.
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // The AutoMirrored arrow flips in right-to-left layouts.
                    app.ui.Material3.Icon(androidx.compose.material.icons.automirrored.filled.ArrowBackKt.getArrowBack(androidx.compose.material.icons.Icons.AutoMirrored.Filled.INSTANCE), "\u0628\u0627\u0632\u06af\u0634\u062a", null, AppColors.muted, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    // Same icon and description string as the default branch.
                    app.ui.Material3.Icon(androidx.compose.material.icons.automirrored.filled.ListKt.getList(androidx.compose.material.icons.Icons.AutoMirrored.Filled.INSTANCE), "\u0642\u0633\u0645\u062a\u200c\u0647\u0627", null, AppColors.muted, composer2, 48, 4);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    // Uses the Filled variant, not the AutoMirrored one.
                    androidx.compose.ui.graphics.vector.ImageVector imageVector = androidx.compose.material.icons.filled.PictureInPictureAltKt.getPictureInPictureAlt(androidx.compose.material.icons.Icons.Filled.INSTANCE);
                    app.ui.Material3.Icon(imageVector, "\u062a\u0635\u0648\u06cc\u0631 \u062f\u0631 \u062a\u0635\u0648\u06cc\u0631", null, AppColors.muted, composer3, 48, 4);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer4.getSkipping()) {
                    androidx.compose.ui.graphics.vector.ImageVector imageVector2 = androidx.compose.material.icons.filled.SettingsKt.getSettings(androidx.compose.material.icons.Icons.Filled.INSTANCE);
                    // The settings icon has its own description string.
                    app.ui.Material3.Icon(imageVector2, "\u06a9\u06cc\u0641\u06cc\u062a", null, AppColors.muted, composer4, 48, 4);
                } else {
                    composer4.skipToGroupEnd();
                }
                return unit;
            default:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer5.getSkipping()) {
                    // Matches case 1 exactly, so defaultMenu and sectionsMenu render the same icon
                    // and description. Keep both in step when editing either one.
                    app.ui.Material3.Icon(androidx.compose.material.icons.automirrored.filled.ListKt.getList(androidx.compose.material.icons.Icons.AutoMirrored.Filled.INSTANCE), "\u0642\u0633\u0645\u062a\u200c\u0647\u0627", null, AppColors.muted, composer5, 48, 4);
                } else {
                    composer5.skipToGroupEnd();
                }
                return unit;
        }
    }
}
