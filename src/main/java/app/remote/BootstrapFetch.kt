/*
 * Tries bootstrap URLs in order and returns the first response that fetchBootstrap produces
 * without throwing. ActiveApiDiscovery is the next step and the bundled loader is the last. Unlike
 * discovery, this accepts any successful response, whatever its contents. Discovery repeats the
 * checkActiveServer call and walks its own candidate list, so a total failure makes two network
 * passes.
 */
package app.remote

import app.bootstrap.BootstrapLoader
import okhttp3.Request
import `in`.telravo.app.data.model.BootstrapData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BootstrapFetch(
    private val repository: ApiClient,
) {
    suspend fun fetch(): BootstrapData {
        withContext(Dispatchers.IO) {
            repository.checkActiveServer(false)
        }

        // Bootstrap endpoint derived from the resolved API base comes first (if available)
        val candidates = linkedSetOf<String>()
        val base = runCatching { repository.resolveApiBase() }.getOrNull()
        if (base != null) {
            candidates += base.trimEnd('/') + "/v1/bootstrap"
        }
        val extra = "https://primary.example/api/v1/bootstrap,https://www.primary.example/api/v1/bootstrap,https://secondary.example/api/v1/bootstrap,https://www.secondary.example/api/v1/bootstrap"
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }
        // The default URL added next equals the first extra entry, so the set keeps it at its
        // earlier position and only the two mirror files are new.
        candidates += extra
        // Default bootstrap endpoint and mirror files as further candidates
        candidates += ("https://primary.example/api".trimEnd('/') + "/v1/bootstrap")
        candidates += ("https://primary.example".trimEnd('/') + "/mirrors/bootstrap.json")
        candidates += "https://www.primary.example/mirrors/bootstrap.json"

        for (url in candidates) {
            if (repository.isCleartextBlocked(url)) continue
            try {
                val builder = Request.Builder()
                builder.url(url)
                builder.get()
                // The second argument is whatever ApiClient.isLocalHost returns for this URL.
                return repository.fetchBootstrap(builder.build(), ApiClient.isLocalHost(url))
            } catch (e: Exception) {
                // try the next candidate
            }
        }

        // If no bootstrap endpoint answered, try discovery
        val discovered = runCatching { withContext(Dispatchers.IO) { ActiveApiDiscovery(repository).discover() } }.getOrNull()
        return discovered ?: BootstrapLoader.loadBootstrapData()
            ?: throw ApiException("BOOTSTRAP", "Bootstrap در دسترس نیست")
    }
}
