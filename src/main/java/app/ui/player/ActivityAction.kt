/*
 * Adapts one of two player activity actions to a no-argument function. Kind 0 finishes the
 * activity, and any other kind requests 16:9 picture-in-picture.
 */
package app.ui.player

import android.os.Build
import android.util.Rational
import `in`.telravo.app.ui.player.PlayerActivity

/** The player's activity actions: kind 0 leaves the player, kind 1 enters picture-in-picture. */
class ActivityAction(private val activity: PlayerActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.finish()
            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.enterPictureInPictureMode(
                    PlatformApiHelpers.newPictureInPictureBuilder().setAspectRatio(Rational(16, 9)).build()
                )
            }
        }
    }
}
