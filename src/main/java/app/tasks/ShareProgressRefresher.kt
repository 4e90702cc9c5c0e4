package app.tasks

import N.Y_2
import app.remote.ApiClient
import `in`.telravo.app.data.model.ShareProgress

class ShareProgressRefresher(
    private val service: ApiClient,
    private val progressState: Y_2<ShareProgress?>
) {
    suspend fun refresh() {
        // Unlike ShareProgressFetcher, this updates only the state and never touches the share
        // gate.
        val progress = kotlin.runCatching { service.shareProgress() }.getOrNull()
        if (progress != null) progressState.value = progress
    }
}
