package app.ui.player

import androidx.compose.runtime.MutableState
import `in`.telravo.app.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.playerStartCoroutine(
    format: String,
    url: String,
    playerActivity: PlayerActivity,
    position: Long, ready: MutableState<Boolean>){
    // Playback starts only while ready is true; otherwise nothing happens.
    if (!ready.value) return
    playerActivity.player.playUrl(position, url, format)
}
