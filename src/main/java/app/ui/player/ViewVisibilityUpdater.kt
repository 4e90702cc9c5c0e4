package app.ui.player

import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView
import app.media.player.PlaybackBackend

/**
 * Variants 0 and 1 show the VLC host or the Media3 view for the current backend;
 * the other variants store the argument in the state.
 */
class ViewVisibilityUpdater(private val valueState: MutableState<Any?>, private val variant: Int) : (Any?) -> Unit {
    override fun invoke(view: Any?) {
        when (variant) {
            0 -> {
                // INVISIBLE rather than GONE keeps the view laid out, so the hidden surface keeps
                // its size while the other backend is shown.
                view as FrameLayout
                view.visibility = if (valueState.value == PlaybackBackend.VLC) android.view.View.VISIBLE else android.view.View.INVISIBLE
            }
            1 -> {
                view as PlayerView
                view.visibility = if (valueState.value == PlaybackBackend.MEDIA3) android.view.View.VISIBLE else android.view.View.INVISIBLE
            }
            // Variant 2 expects a Boolean and the others a String; any other argument type throws
            // ClassCastException.
            2 -> valueState.value = view as Boolean
            else -> valueState.value = view as String
        }
    }
}
