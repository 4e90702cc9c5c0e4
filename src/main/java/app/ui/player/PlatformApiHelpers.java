/*
 * Static wrappers around Android platform calls. They create a PictureInPictureParams builder and
 * set a bitmap decode color space, a Paint font variation string, a View's autofill importance and
 * a StaticLayout justification mode. Each wrapper only forwards its arguments.
 */
package app.ui.player;

import android.app.PictureInPictureParams;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Paint;
import android.text.StaticLayout;

public abstract class PlatformApiHelpers {

    public static PictureInPictureParams.Builder newPictureInPictureBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        // Only affects decodes made later with these options.
        options.inPreferredColorSpace = colorSpace;
    }

    public static void setFontVariationSettings(Paint paint, String settings) {
        paint.setFontVariationSettings(settings);
    }

    public static void setImportantForAutofillYes(android.view.View autofillTarget) {
        // Always uses the YES constant, whatever the view's current setting.
        autofillTarget.setImportantForAutofill(android.view.View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    /**
     * justificationMode is passed through unchecked.
     */
    public static void setJustificationMode(StaticLayout.Builder builder, int justificationMode) {
        builder.setJustificationMode(justificationMode);
    }
}
