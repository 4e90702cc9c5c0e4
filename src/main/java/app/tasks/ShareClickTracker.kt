/*
 * Reports a copy-link share to the server with fixed messenger, context and platform values and
 * publishes any returned progress to Compose state.
 */
package app.tasks

import androidx.compose.runtime.MutableState
import app.remote.ApiClient
import `in`.telravo.app.data.model.ShareClickResult
import `in`.telravo.app.data.model.ShareProgress

class ShareClickTracker(
    private val service: ApiClient,
    private val progressState: MutableState<ShareProgress?>
) {
    suspend fun track() {
        // Any exception from the request becomes null.
        val result: ShareClickResult? = kotlin.runCatching {
            service.shareClick(
                messenger = "copy",
                context = "grow",
                platform = "tv"
            )
        }.getOrNull()
        if (result != null) {
            val progress = result.progress
            // A reply without progress keeps the previous state value.
            if (progress != null) progressState.value = progress
        }
    }
}
