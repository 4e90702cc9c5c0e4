package app.tasks

import N.Y_2
import app.remote.ApiClient
import `in`.telravo.app.data.model.ShareClickResult
import `in`.telravo.app.data.model.ShareProgress

class ShareClickTracker(
    private val service: ApiClient,
    private val progressState: Y_2<ShareProgress?>
) {
    suspend fun track() {
        val result: ShareClickResult? = kotlin.runCatching {
            service.shareClick(
                channel = "copy",
                surface = "grow",
                source = "tv"
            )
        }.getOrNull()
        if (result != null) {
            val progress = result.progress
            // A failed call, or a result without progress, leaves the current state unchanged.
            if (progress != null) progressState.value = progress
        }
    }
}
