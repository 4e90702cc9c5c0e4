/*
 * Loads share progress from the server, publishes it to Compose state, and passes its skip,
 * suppression and badge fields and the referral code and URL on to ShareGate.
 */
package app.tasks

import androidx.compose.runtime.MutableState
import app.remote.ApiClient
import app.share.ShareGate
import `in`.telravo.app.data.model.ShareProgress

class ShareProgressFetcher(
    private val service: ApiClient,
    private val shareTracker: ShareGate,
    private val progressState: MutableState<ShareProgress?>
) {
    suspend fun fetch() {
        // A failed request becomes null, so neither the state nor ShareGate is touched.
        val progress = kotlin.runCatching { service.shareProgress() }.getOrNull()
        if (progress != null) {
            progressState.value = progress
            val gatePassed = progress.gatePassed
            val skipUntil = progress.skipUntil
            val suppressUntil = progress.suppressUntil
            val badgeTier = progress.badgeTier
            // Arguments are passed in a different order from the reads above; it must match
            // applySkipState.
            shareTracker.applySkipState(badgeTier, skipUntil, suppressUntil, gatePassed)
            // Runs only after applySkipState, and only when the fetch returned progress.
            shareTracker.saveRefInfo(progress.refCode, progress.refUrl)
        }
    }
}
