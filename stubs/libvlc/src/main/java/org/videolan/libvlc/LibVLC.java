// A stand-in for libVLC's LibVLC (org.videolan.android:libvlc-all), whose native libraries can't load here.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

/** The library instance that media and players are made from. */
public class LibVLC {
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}
