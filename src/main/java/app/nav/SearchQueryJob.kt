/*
 * Trims and lowercases the query before saving it, so " Cats " is stored as "cats"; a null or
 * blank query saves nothing.
 */
package app.nav

import `in`.telravo.app.TelravoApp

/** Stores a committed search query in the settings. */
internal class SearchQueryJob(
    private val app: TelravoApp,
    private val query: String?,
    private val category: String?,
) {

    suspend operator fun invoke() {
        val settings = app.settingsStore
        val rawQuery = query ?: return
        val q = rawQuery.trim().lowercase()
        if (q.isBlank()) return
        settings.saveSearchQuery(q, category)
    }
}
