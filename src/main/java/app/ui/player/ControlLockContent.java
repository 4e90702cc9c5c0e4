/*
 * Composable content with two variants chosen by kind. Kind 0 draws a lock icon whose shape and
 * tint follow a Boolean state. Any other kind draws an error-colored text, but only while an
 * AuthMode state equals REGISTER. Both variants read the shared MutableState during composition,
 * so the content is redrawn when that state changes.
 */
package app.ui.player;

import theme.AppColors;
import app.ui2.AuthMode;

public final class ControlLockContent implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke: 0 for the lock icon, any other value for the text.
     */
    public final int kind;
    /**
     * For kind 0 this must hold a Boolean and for other kinds an AuthMode, because the casts in
     * invoke throw ClassCastException otherwise.
     */
    public final androidx.compose.runtime.MutableState state;

    public ControlLockContent(androidx.compose.runtime.MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.ui.graphics.vector.ImageVector lockIcon;
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // Drawing is skipped only when the low two bits of the flags equal 2 and
                // composer.getSkipping() returns true. In that case composer.skipToGroupEnd() runs instead.
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // For example, state true gives the Lock icon tinted accentTint, and state
                    // false gives LockOpen tinted muted.
                    if (((Boolean) this.state.getValue()).booleanValue()) {
                        lockIcon = androidx.compose.material.icons.filled.LockKt.getLock(androidx.compose.material.icons.Icons.Filled.INSTANCE);
                    } else {
                        lockIcon = androidx.compose.material.icons.filled.LockOpenKt.getLockOpen(androidx.compose.material.icons.Icons.Filled.INSTANCE);
                    }
                    // The state is read a second time for the tint. Both reads happen in the same
                    // composition, so the icon and the tint agree. The content description is a
                    // fixed string.
                    app.ui.Material3.Icon(lockIcon, "\u0642\u0641\u0644 \u06a9\u0646\u062a\u0631\u0644\u200c\u0647\u0627", null, ((Boolean) this.state.getValue()).booleanValue() ? AppColors.accentTint : AppColors.muted, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    // Any AuthMode other than REGISTER draws nothing, and skipToGroupEnd() is not called in
                    // that case either.
                    if (((AuthMode) this.state.getValue()) == AuthMode.REGISTER) {
                        // Drawn in AppColors.error with a fixed message. Every other style
                        // argument is passed as zero or null.
                        app.ui.Material3.Text("\u062d\u062f\u0627\u0642\u0644 \u06f6 \u06a9\u0627\u0631\u0627\u06a9\u062a\u0631", null, AppColors.error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 390, 0, 131066);
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
