package app.ui.player

import androidx.compose.runtime.MutableState
import `in`.telravo.app.ui.player.PlayerActivity

/** Kind 0, retry: plays the current URL and format again from the current position. */
class PlaybackAction(
    private val activity: PlayerActivity,
    private val url: MutableState<String?>,
    private val format: MutableState<String?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val player = activity.player
        player.playUrl(player.position, url.value.orEmpty(), format.value.orEmpty())
    }
}
