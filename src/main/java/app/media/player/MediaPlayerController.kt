/*
 * Plays a URL through one of two engines, Media3's ExoPlayer or LibVLC, chosen by playUrl from the
 * format string and the URL text. The choice is stored in backend, and position, duration, play,
 * pause, seekTo, setPlaybackSpeed and stop use it to pick which engine to act on. For VLC, playUrl
 * parks the URL and start position in pendingUrl and pendingStartPosition, and playPendingVlcMedia
 * consumes them only once isVlcViewAttached is true. The ExoPlayer is built with the controller
 * and freed only by release, while the VLC player is created on demand and released whenever
 * playback moves back to Media3.
 */
package app.media.player

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import `in`.telravo.app.ui.player.PlayerActivity
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

@OptIn(UnstableApi::class)
class MediaPlayerController(activity: PlayerActivity) {
    /**
     * Both engines are built from this application context rather than from the activity.
     */
    val context: Context = activity.applicationContext

    @JvmField
    var backend: PlaybackBackend = PlaybackBackend.MEDIA3

    /**
     * Shared by ExoPlayer's default source factory and by the HLS sources in playUrl, so both send
     * the same user agent and follow redirects between http and https.
     */
    val httpDataSourceFactory: DefaultHttpDataSource.Factory = DefaultHttpDataSource.Factory()
        .setUserAgent("MediaClient/1.0")
        .setAllowCrossProtocolRedirects(true)

    @JvmField
    val exoPlayer: ExoPlayer =
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(context, httpDataSourceFactory)))
            .build()

    /**
     * Created by initVlc and cleared only by release; vlcPlayer is cleared separately by
     * releaseVlcPlayer, so LibVLC is reused across VLC sessions.
     */
    var libVlc: LibVLC? = null
    @JvmField
    var vlcPlayer: MediaPlayer? = null
    var surfaceView: SurfaceView? = null
    /**
     * Set by playUrl for VLC and cleared by playPendingVlcMedia, stop, release and any switch to
     * Media3.
     */
    var pendingUrl: String? = null
    var pendingStartPosition: Long = 0L
    var isVlcViewAttached = false

    val position: Long get() =
        when (backend) {
            PlaybackBackend.MEDIA3 -> exoPlayer.currentPosition
            PlaybackBackend.VLC -> vlcPlayer?.time ?: 0L
        }

    /**
     * A negative length, which is what an unknown duration gives, is reported as 0.
     */
    val duration: Long get() =
        when (backend) {
            PlaybackBackend.MEDIA3 -> exoPlayer.duration.coerceAtLeast(0)
            PlaybackBackend.VLC -> (vlcPlayer?.length ?: 0L).coerceAtLeast(0)
        }

    /**
     * Safe to call repeatedly: existing instances are kept and only missing ones are created.
     */
    fun initVlc() {
        if (libVlc == null) {
            libVlc = LibVLC(
                context,
                arrayListOf(
                    "--aout=opensles",
                    "--audio-time-stretch",
                    "--android-display-chroma=RV32"
                )
            )
        }

        if (vlcPlayer == null) {
            vlcPlayer = MediaPlayer(libVlc)
        }
    }

    /**
     * Each early return leaves pendingUrl set, so a later call can still start the same media once
     * the view is attached.
     */
    fun playPendingVlcMedia() {
        val url = pendingUrl ?: return
        if (!isVlcViewAttached) return

        val vlc = vlcPlayer ?: return
        val lib = libVlc ?: return
        val pos = pendingStartPosition

        // Cleared only after all checks pass, so a second call does not load the same media again.
        pendingUrl = null

        val media = Media(lib, Uri.parse(url)).apply {
            setHWDecoderEnabled(true, false)
            addOption(":network-caching=1500")
            addOption(":clock-jitter=0")
            addOption(":clock-synchro=0")
        }

        vlc.media = media
        media.release()

        // A view that has not been measured yet has zero size and is skipped.
        surfaceView?.let { view ->
            if (view.width > 0 && view.height > 0) {
                setVlcWindowSize(view.width, view.height)
            }
        }

        vlc.play()

        // The seek runs 400 ms after play(), on the view's thread. stop() and release() drop it,
        // and it never runs without a surface view.
        // A player that releaseVlcPlayer let go in the meantime (a switch to Media3) is skipped.
        if (pos > 0) {
            surfaceView?.postDelayed({
                if (vlcPlayer === vlc) vlc.setTime(pos)
            }, 400)
        }
    }

    fun pause() {
        when (backend) {
            PlaybackBackend.MEDIA3 -> exoPlayer.pause()
            PlaybackBackend.VLC -> vlcPlayer?.pause()
        }
    }

    fun play() {
        when (backend) {
            PlaybackBackend.MEDIA3 -> exoPlayer.play()
            PlaybackBackend.VLC -> vlcPlayer?.play()
        }
    }

    fun setPlaybackSpeed(speed: Float) {
        when (backend) {
            PlaybackBackend.MEDIA3 -> exoPlayer.setPlaybackSpeed(speed)
            PlaybackBackend.VLC -> vlcPlayer?.rate = speed
        }
    }

    /**
     * Example: format "MKV " becomes "mkv" and goes to VLC unless the URL contains vod-stream.php
     * or /api/v1/media/. Format "mp4" always stays on Media3, even when the URL ends in .mkv.
     */
    fun playUrl(startPosition: Long, url: String, format: String) {
        val normalizedFormat = format.lowercase().trim()
        val isMp4 = normalizedFormat == "mp4"

        if (
            !isMp4 &&
            normalizedFormat != "m4v" &&
            normalizedFormat != "webm" &&
            normalizedFormat != "hls" &&
            !url.contains("vod-stream.php", ignoreCase = true) &&
            !url.contains("/api/v1/media/", ignoreCase = true) &&
            (normalizedFormat == "mkv" ||
                normalizedFormat == "avi" ||
                normalizedFormat == "ts" ||
                url.contains(".mkv", ignoreCase = true))
        ) {
            // The ExoPlayer is emptied so it does not keep playing underneath VLC.
            exoPlayer.stop()
            exoPlayer.clearMediaItems()

            backend = PlaybackBackend.VLC
            pendingUrl = url
            pendingStartPosition = startPosition

            initVlc()

            // Without an attached view the URL stays pending and nothing plays yet.
            if (isVlcViewAttached && surfaceView != null) {
                playPendingVlcMedia()
            }
            return
        }

        // Clearing the pending URL first stops a later view attach from starting VLC media after
        // Media3 has taken over.
        pendingUrl = null
        releaseVlcPlayer()

        backend = PlaybackBackend.MEDIA3

        val mediaItem = MediaItem.fromUri(url)

        when {
            normalizedFormat == "hls" || url.contains(".m3u8") -> {
                val hlsSource = HlsMediaSource.Factory(httpDataSourceFactory)
                    .createMediaSource(mediaItem)

                exoPlayer.setMediaSource(hlsSource)
            }

            else -> {
                exoPlayer.setMediaItem(mediaItem)
            }
        }

        exoPlayer.prepare()

        // The seek comes after prepare and before playWhenReady, so playback begins at
        // startPosition.
        if (startPosition > 0) {
            exoPlayer.seekTo(startPosition)
        }

        exoPlayer.playWhenReady = true
    }

    /**
     * Each step is wrapped on its own so one failure does not skip the rest. Clearing the handler
     * also drops the delayed VLC seek, and the ExoPlayer cannot be used after this.
     */
    fun release() {
        pendingUrl = null
        surfaceView?.handler?.removeCallbacksAndMessages(null)

        runCatching {
            exoPlayer.playWhenReady = false
            exoPlayer.stop()
        }

        runCatching {
            exoPlayer.release()
        }

        releaseVlcPlayer()

        runCatching {
            libVlc?.release()
        }

        libVlc = null
        surfaceView = null
    }

    /**
     * Resets isVlcViewAttached, so the next VLC playback waits for the view to be attached again.
     */
    fun releaseVlcPlayer() {
        val vlc = vlcPlayer ?: return

        runCatching {
            vlc.stop()
        }

        runCatching {
            vlc.media = null
        }

        runCatching {
            if (isVlcViewAttached) {
                vlc.vlcVout.detachViews()
                isVlcViewAttached = false
            }
        }

        runCatching {
            vlc.release()
        }

        vlcPlayer = null
    }

    fun seekTo(position: Long) {
        when (backend) {
            PlaybackBackend.MEDIA3 -> exoPlayer.seekTo(position)
            PlaybackBackend.VLC -> vlcPlayer?.setTime(position)
        }
    }

    /**
     * Unlike release, both engines stay usable afterwards, and backend is left unchanged.
     */
    fun stop() {
        pendingUrl = null
        surfaceView?.handler?.removeCallbacksAndMessages(null)

        when (backend) {
            PlaybackBackend.MEDIA3 -> {
                exoPlayer.playWhenReady = false
                runCatching {
                    exoPlayer.stop()
                }
            }

            PlaybackBackend.VLC -> {
                runCatching {
                    vlcPlayer?.stop()
                }
            }
        }
    }

    /**
     * Does nothing before a VLC player exists.
     */
    fun setVlcWindowSize(width: Int, height: Int) {
        if (width <= 0 || height <= 0) {
            return
        }

        runCatching {
            vlcPlayer?.vlcVout?.setWindowSize(width, height)
        }
    }
}
