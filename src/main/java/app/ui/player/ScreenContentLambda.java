package app.ui.player;

import theme.AppColors;

public final class ScreenContentLambda implements kotlin.jvm.functions.Function2 {

    public final androidx.compose.ui.graphics.vector.ImageVector imageVector;
    public final String text;

    public ScreenContentLambda(androidx.compose.ui.graphics.vector.ImageVector imageVector, String text) {
        this.imageVector = imageVector;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // When the low two bits of the changed value equal 2 and composer.getSkipping() holds,
        // composer.skipToGroupEnd() runs and nothing is drawn.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            long tint = AppColors.iconTint;
            androidx.compose.ui.Modifier modifier = app.ui.Material3.size(androidx.compose.ui.Modifier.Companion, 28);
            // Draws imageVector and text with the theme icon tint and a 28 dp modifier.
            app.ui.Material3.Icon(this.imageVector, this.text, modifier, tint, composer, 384, 0);
        }
        return kotlin.Unit.INSTANCE;
    }
}
