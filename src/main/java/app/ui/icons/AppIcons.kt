package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.graphics.vector.ImageVector

object AppIcons {
    /** Resume for a paused or queued download (an error row shows Refresh instead). */
    @JvmStatic
    fun resume(): ImageVector = Icons.Filled.PlayArrow
}
