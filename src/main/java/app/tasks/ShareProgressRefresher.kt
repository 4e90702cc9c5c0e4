/*
 * Re-reads share progress from the server into Compose state and keeps the old value on failure.
 */
package app.tasks

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import app.remote.ApiClient
import `in`.telravo.app.data.model.ShareProgress

/**
 * Being a suspend function of CoroutineScope, an instance can be passed directly as a coroutine
 * body.
 */
class ShareProgressRefresher(
    private val service: ApiClient,
    private val progressState: MutableState<ShareProgress?>
) : suspend (CoroutineScope) -> Unit {
    suspend fun refresh() {
        val progress = kotlin.runCatching { service.shareProgress() }.getOrNull()
        // A null result leaves the current progress in place.
        if (progress != null) progressState.value = progress
    }

    // Launched as a coroutine body by ResetStateAction.
    override suspend fun invoke(scope: CoroutineScope) = refresh()
}
