/*
 * Walks an ordered, de-duplicated list of "/v1/active" and mirror URLs, starting with one built
 * from the resolved API base. It returns the first bootstrap response that has an API endpoint or
 * an active base. URLs that isCleartextBlocked reports are skipped, and any fetch that throws
 * moves on to the next URL. If no URL qualifies, the loader's result is used, or an ApiException
 * is thrown when that is null.
 */
package app.remote

import app.bootstrap.BootstrapLoader
import okhttp3.Request
import `in`.telravo.app.data.model.BootstrapData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Active API discovery, used as a fallback when no bootstrap endpoint answers
internal class ActiveApiDiscovery(private val repository: ApiClient) {
    suspend fun discover(): BootstrapData {
        withContext(Dispatchers.IO) { repository.checkActiveServer(false) }

        val candidates = linkedSetOf<String>()
        val base = runCatching { repository.resolveApiBase() }.getOrNull()
        // A null base, including one whose resolution threw, is left out. linkedSetOf keeps
        // insertion order and drops repeats, so the default URL added next and the first extra
        // entry collapse into one entry.
        if (base != null) candidates += base.trimEnd('/') + "/v1/active"
        // Try the default endpoint explicitly
        candidates += "https://primary.example/api".trimEnd('/') + "/v1/active"
        // Extra candidates
        val extra = "https://primary.example/api/v1/active,https://www.primary.example/api/v1/active,https://secondary.example/api/v1/active,https://www.secondary.example/api/v1/active"
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }
        candidates += extra
        candidates += "https://primary.example".trimEnd('/') + "/mirrors/bootstrap.json"

        for (url in candidates) {
            if (repository.isCleartextBlocked(url)) continue
            try {
                val builder = Request.Builder()
                builder.url(url)
                builder.get()
                // Unlike BootstrapFetch, the second argument is always true here.
                val fetched = repository.fetchBootstrap(builder.build(), true)
                // A response with neither field set counts as a failure, and the loop continues to
                // the next candidate.
                if (fetched.endpoints.api.isNotEmpty() || fetched.activeApiBase.isNotBlank()) return fetched
            } catch (_: Exception) {
            }
        }
        return BootstrapLoader.loadBootstrapData()
            ?: throw ApiException("DISCOVERY", "دامنهٔ فعال پیدا نشد")
    }
}
