/*
 * Composable lambda shared through two singletons. contentType 0 draws the filled download icon
 * tinted with AppColors.iconTint. Any other value draws the filled play icon with a content
 * description and AppColors.accentTint. Both branches skip re-emitting the icon when Compose
 * reports nothing changed and the composer can skip.
 */
package app.player.episodes;

import kotlin.Unit;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DownloadKt;
import androidx.compose.material.icons.filled.PlayArrowKt;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import theme.AppColors;

import app.ui.Material3;

public final class ErrorContentComposable implements Function2 {
    public static final ErrorContentComposable download = new ErrorContentComposable(0);
    public static final ErrorContentComposable play = new ErrorContentComposable(1);
    public final int contentType;


    public ErrorContentComposable(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public Object invoke(Object composerArg, Object changedFlags) {
        // Only 0 is matched explicitly; the play singleton uses 1, and any other value also falls
        // into the default branch.
        switch (contentType) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // The group is skipped when the low two bits of the changed flags equal 2 and
                // getSkipping is true; otherwise the icon is emitted.
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Material3.Icon(DownloadKt.getDownload(Icons.Filled.INSTANCE), null, null, AppColors.iconTint, composer, 48, 4);
                }
                return Unit.INSTANCE;
            }

            default: {
                Composer composer2 = (Composer) composerArg;
                if ((((Number) changedFlags).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    Material3.Icon(PlayArrowKt.getPlayArrow(Icons.Filled.INSTANCE), "پخش", null, AppColors.accentTint, composer2, 48, 4);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
