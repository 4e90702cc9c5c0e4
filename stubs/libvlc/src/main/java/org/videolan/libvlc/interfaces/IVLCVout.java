// A stand-in for libVLC's IVLCVout (org.videolan.android:libvlc-all), whose native libraries can't load here.
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

/** The video output a player draws into. */
public interface IVLCVout {
    void setVideoView(SurfaceView view);

    void attachViews();

    void detachViews();

    void setWindowSize(int width, int height);
}
