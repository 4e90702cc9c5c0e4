/*
 * Static forwarders that set an audio capture policy, enable TLS session tickets, open typed image
 * reads through a ContentResolver and remove one MediaFormat key.
 */
package app.compat;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaFormat;
import android.net.Uri;
import android.net.ssl.SSLSockets;
import android.os.Bundle;

import java.io.FileNotFoundException;

import javax.net.ssl.SSLSocket;

public abstract class MediaCompat {

    public static void applyAllowedCapturePolicy(AudioAttributes.Builder builder, int allowedCapturePolicy) {
        builder.setAllowedCapturePolicy(allowedCapturePolicy);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static AssetFileDescriptor openImageAssetFile(ContentResolver resolver, Uri uri, Bundle options) throws FileNotFoundException {
        return resolver.openTypedAssetFile(uri, "image/*", options, null);
    }

    public static void removeCodecsString(MediaFormat mediaFormat) {
        mediaFormat.removeKey("codecs-string");
    }
}
