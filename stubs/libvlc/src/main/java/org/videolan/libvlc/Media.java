// A stand-in for libVLC's Media (org.videolan.android:libvlc-all), whose native libraries can't load here.
package org.videolan.libvlc;

import android.net.Uri;

/**
 * A media location. Its duration is unknown (-1) until parsed, and nothing parses
 * it here, as libVLC reports before parsing.
 */
public class Media {
    private final Uri uri;
    private final long duration = -1L;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public void addOption(String option) {
    }

    public long getDuration() {
        return duration;
    }

    public void release() {
    }
}
