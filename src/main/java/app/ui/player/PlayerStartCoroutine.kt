package app.ui.player

import androidx.compose.runtime.MutableState
import `in`.telravo.app.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.playerStartCoroutine(
    cast: String,
    url: String,
    playerActivity: PlayerActivity,
    position: Long, playStartFirst: MutableState<Boolean>){
    // Playback starts only while playStartFirst is true; otherwise nothing happens.
    if (!playStartFirst.value) return
    playerActivity.player.playUrl(position, url, cast)
}
