package app.remote

import `in`.telravo.app.data.model.BootstrapData
import app.bootstrap.BootstrapVerifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ThrottledBootstrapCheck(private val owner: ApiClient) {
    suspend operator fun invoke(): Boolean {
        // Stamped before the fetch, so a failed or unsigned fetch still uses up the 15-second
        // window.
        val now = System.currentTimeMillis()
        // Allow at most one host check every 15 seconds.
        synchronized(owner.lock) {
            if (now - owner.lastHostCheckMillis < 15000L) return false
            owner.lastHostCheckMillis = now
        }
        val data: BootstrapData = withContext(Dispatchers.IO) { BootstrapFetch(owner).fetch() }
        // A bootstrap that fails verification is dropped without being applied.
        if (!BootstrapVerifier.verifySignature(data)) return false
        // A failed resolve reads as "", so an unresolvable base afterwards never counts as a
        // change.
        val before: String = runCatching { owner.resolveApiBase() }.getOrDefault("")
        owner.applyBootstrap(data)
        val after: String = runCatching { owner.resolveApiBase() }.getOrDefault("")
        // Report a change only when the new base is usable and differs from the old one.
        return !(after.isBlank() || after == before)
    }
}
