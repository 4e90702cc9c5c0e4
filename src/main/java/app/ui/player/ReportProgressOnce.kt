/*
 * Asks the activity to report progress a single time, passing false.
 */
package app.ui.player

import `in`.telravo.app.ui.player.PlayerActivity

/** Reports progress once. */
internal suspend fun reportProgressOnce(activity: PlayerActivity) {
    activity.reportProgress(false)
}
