// A stand-in for libVLC's MediaPlayer (org.videolan.android:libvlc-all), whose native libraries can't load here.
package org.videolan.libvlc;

import android.view.SurfaceView;

import org.videolan.libvlc.interfaces.IVLCVout;

/**
 * Plays no frames: it keeps the media, the playing state, the rate and the time, which advances by
 * the wall clock times the rate while playing and stops at the length when the length is known.
 */
public class MediaPlayer {
    private Media media;
    private boolean playing;
    private float rate = 1f;
    private long baseTime;
    private long startedAt;
    private final Vout vout = new Vout();

    public MediaPlayer(LibVLC libVLC) {
    }

    public synchronized void setMedia(Media media) {
        this.media = media;
        playing = false;
        baseTime = 0L;
    }

    public synchronized Media getMedia() {
        return media;
    }

    public synchronized void play() {
        if (media == null || playing) return;
        startedAt = System.currentTimeMillis();
        playing = true;
    }

    public synchronized void pause() {
        baseTime = getTime();
        playing = false;
    }

    public synchronized void stop() {
        playing = false;
        baseTime = 0L;
    }

    public synchronized boolean isPlaying() {
        getTime();
        return playing;
    }

    /** The current time in ms; -1 without media, as libVLC. */
    public synchronized long getTime() {
        if (media == null) return -1L;
        long time = baseTime;
        if (playing) time += (long) ((System.currentTimeMillis() - startedAt) * rate);
        long length = getLength();
        if (length >= 0 && time >= length) {
            time = length;
            baseTime = length;
            playing = false;
        }
        return time;
    }

    public synchronized long setTime(long time) {
        baseTime = Math.max(0L, time);
        startedAt = System.currentTimeMillis();
        return baseTime;
    }

    /** The media's length in ms; -1 while unknown, as libVLC before parsing. */
    public synchronized long getLength() {
        return media == null ? -1L : media.getDuration();
    }

    public synchronized float getRate() {
        return rate;
    }

    public synchronized void setRate(float rate) {
        baseTime = getTime();
        startedAt = System.currentTimeMillis();
        this.rate = rate;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public synchronized void release() {
        playing = false;
        media = null;
    }

    /** No frames are drawn, so the output only takes the calls. */
    private static final class Vout implements IVLCVout {
        @Override public void setVideoView(SurfaceView view) { }
        @Override public void attachViews() { }
        @Override public void detachViews() { }
        @Override public void setWindowSize(int width, int height) { }
    }
}
