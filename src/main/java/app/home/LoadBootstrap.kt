/*
 * Fetches bootstrap data off the main thread and applies it only when its signature verifies,
 * returning any exception as a failed Result.
 */
package app.home

import app.bootstrap.BootstrapVerifier
import app.remote.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadBootstrap(private val repo: ApiClient) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Unit> {
        val api = repo
        return runCatching {
            val data = withContext(Dispatchers.IO) { api.fetchBootstrap() }
            // On a failed check the data is dropped and the Result is still a success.
            if (BootstrapVerifier.verifySignature(data)) {
                api.applyBootstrap(data)
            }
        }
    }
}
