/*
 * Reports progress to the activity every 8 seconds, the first report after one wait, until the
 * scope is cancelled.
 */
package app.ui.player

import `in`.telravo.app.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Periodic progress reporter. */
internal suspend fun CoroutineScope.PollStatusLoop(activity: PlayerActivity) {
    while (isActive) {
        delay(8_000)
        activity.reportProgress(false)
    }
}
