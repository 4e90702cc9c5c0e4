package app.ui.player

import android.view.View
import app.media.player.MediaPlayerController

/** Passes the VLC surface's new size to the player whenever the layout changes it. */
class PlayerLayoutChangeListener(private val playerController: MediaPlayerController) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            playerController.setVlcWindowSize(right - left, bottom - top)
        }
    }
}
