/*
 * Static forwarders that each pass their arguments straight to one platform builder setter or
 * permission call, so callers reach these platform methods through this one class. Most methods
 * configure a StaticLayout.Builder, and those settings take effect only when the caller later
 * builds the layout. One method sets the media URI on a MediaDescription.Builder. The permission
 * methods check or request the three media-read permissions on the given Activity.
 */
package app.compat;

import android.app.Activity;
import android.media.MediaDescription;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextUtils;

public abstract class ApiCompat {

    public static void applyAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void applyBreakStrategy(StaticLayout.Builder builder, int breakStrategy) {
        builder.setBreakStrategy(breakStrategy);
    }

    public static void applyEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt ellipsize) {
        builder.setEllipsize(ellipsize);
    }

    public static void applyEllipsizedWidth(StaticLayout.Builder builder, int ellipsizedWidth) {
        builder.setEllipsizedWidth(ellipsizedWidth);
    }

    public static void applyIncludePad(StaticLayout.Builder builder, boolean includePad) {
        builder.setIncludePad(includePad);
    }

    public static void applyIndents(StaticLayout.Builder builder, int[] leftIndents, int[] rightIndents) {
        builder.setIndents(leftIndents, rightIndents);
    }

    /**
     * The platform computes each line's height as the unscaled height times spacingMult plus
     * spacingAdd. The add value comes first in this method's parameters.
     */
    public static void applyLineSpacing(StaticLayout.Builder builder, float spacingAdd, float spacingMult) {
        builder.setLineSpacing(spacingAdd, spacingMult);
    }

    public static void applyMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static void applyMediaUri(MediaDescription.Builder builder, Uri mediaUri) {
        builder.setMediaUri(mediaUri);
    }

    public static void applyTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDir) {
        builder.setTextDirection(textDir);
    }

    /**
     * Each check returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the named
     * permission.
     */
    public static int checkReadMediaAudioPermission(Activity activity) {
        return activity.checkSelfPermission("android.permission.READ_MEDIA_AUDIO");
    }

    public static int checkReadMediaImagesPermission(Activity activity) {
        return activity.checkSelfPermission("android.permission.READ_MEDIA_IMAGES");
    }

    public static int checkReadMediaVideoPermission(Activity activity) {
        return activity.checkSelfPermission("android.permission.READ_MEDIA_VIDEO");
    }

    /**
     * Uses request code 0, so the Activity's permission-result callback must recognise code 0 to
     * receive the answer. The request is asynchronous, and this method returns at once.
     */
    public static void requestMediaPermissions(Activity activity, String[] requiredPermissions) {
        activity.requestPermissions(requiredPermissions, 0);
    }

    public static void setHyphenationFrequencyCompat(StaticLayout.Builder builder, int hyphenationFrequency) {
        builder.setHyphenationFrequency(hyphenationFrequency);
    }
}
