/*
 * Creates the Android view that shows video. This is either a Media3 PlayerView bound to the
 * controller's ExoPlayer or a black FrameLayout holding a SurfaceView for the VLC output. Both
 * paths keep the views non-focusable, so remote focus stays on the Compose controls, and both call
 * onReady once the view exists. The VLC path registers the surface with the controller before
 * initVlc, and plays pending media only after the output is attached.
 */
package app.ui.player

import android.content.Context
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.media.player.MediaPlayerController

/** Variant 0 builds the VLC surface host, any other variant builds the Media3 player view. */
class PlayerViewFactory(
    private val playerHolder: MediaPlayerController,
    private val onReady: () -> Unit,
    private val variant: Int
) : (Context) -> View {
    override fun invoke(context: Context): View {
        if (variant != 0) {
            val playerView = PlayerView(context).apply {
                player = playerHolder.exoPlayer
                // Built-in controls and the buffering indicator are off. Keeping content on reset
                // leaves the last frame shown when the player is reset or swapped.
                useController = false
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                setKeepContentOnPlayerReset(true)
                isFocusable = false
                isFocusableInTouchMode = false
                isClickable = false
                // Blocking descendant focus keeps the view's internal children from taking D-pad
                // focus.
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
            onReady()
            return playerView
        }
        val container = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(android.graphics.Color.BLACK)
            // keepScreenOn holds the display on while this container is attached and visible.
            keepScreenOn = true
            isFocusable = false
            isFocusableInTouchMode = false
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        val surfaceView = SurfaceView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            isFocusable = false
            isFocusableInTouchMode = false
        }
        container.addView(surfaceView)
        playerHolder.surfaceView = surfaceView
        // Later layout changes are passed to PlayerLayoutChangeListener along with the controller.
        surfaceView.addOnLayoutChangeListener(PlayerLayoutChangeListener(playerHolder))
        playerHolder.initVlc()
        playerHolder.vlcPlayer?.let { vlc ->
            try {
                // An output still attached to an earlier surface is detached first. A failing
                // detach is ignored, and the flag is cleared anyway.
                if (playerHolder.isVlcViewAttached) {
                    runCatching { vlc.vlcVout.detachViews() }
                    playerHolder.isVlcViewAttached = false
                }
                vlc.vlcVout.setVideoView(surfaceView)
                vlc.vlcVout.attachViews()
                playerHolder.isVlcViewAttached = true
                // Before layout the surface measures 0 by 0, so the window size is set in a posted
                // callback instead.
                if (surfaceView.width > 0 && surfaceView.height > 0) {
                    playerHolder.setVlcWindowSize(surfaceView.width, surfaceView.height)
                } else {
                    surfaceView.post { playerHolder.setVlcWindowSize(surfaceView.width, surfaceView.height) }
                }
                // Pending media starts only once the output has a surface.
                playerHolder.playPendingVlcMedia()
            } catch (e: Exception) {
                // Attaching the VLC output is best effort; failures are ignored.
            }
        }
        // Called even when vlcPlayer is null or attaching threw.
        onReady()
        return container
    }
}
