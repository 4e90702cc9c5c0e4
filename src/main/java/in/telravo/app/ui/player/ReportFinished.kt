/*
 * Calls the activity's reportProgress with true when no next episode exists.
 */
package `in`.telravo.app.ui.player

suspend fun reportFinished(activity: PlayerActivity) {
    activity.reportProgress(true)
}
