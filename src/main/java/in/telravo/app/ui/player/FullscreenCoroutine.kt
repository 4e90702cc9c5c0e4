package `in`.telravo.app.ui.player

/**
 * Only calls reportProgress(true), so it can be launched from a coroutine scope.
 */
suspend fun FullscreenCoroutine(activity: PlayerActivity) {
    activity.reportProgress(true)
}
