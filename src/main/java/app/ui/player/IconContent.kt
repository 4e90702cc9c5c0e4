/*
 * Draws one Material icon chosen by an integer kind and an untyped argument. Kind 0 shows a speed
 * icon tinted from a float state. Any other kind shows a refresh or resume icon for a download
 * entry.
 */
package app.ui.player

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Speed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import app.download2.DownloadEntry
import app.ui.icons.AppIcons
import theme.AppColors

class IconContent(private val kind: Int, private val arg: Any) {

    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                // Kind 0 needs a MutableFloatState, or the cast throws ClassCastException. The
                // tint is primary only at exactly 1f, so 1.25f gives secondary.
                val state = arg as MutableFloatState
                Icon(
                    imageVector = Icons.Filled.Speed,
                    contentDescription = "سرعت",
                    tint = if (state.floatValue == 1f) AppColors.primary else AppColors.secondary
                )
            }
            else -> {
                // Only the exact status "error" picks the refresh icon, and every other status
                // shows resume.
                val entry = arg as DownloadEntry
                Icon(
                    imageVector = if (entry.status == "error") Icons.Filled.Refresh else AppIcons.resume(),
                    contentDescription = null,
                    tint = AppColors.secondary
                )
            }
        }
    }
}
