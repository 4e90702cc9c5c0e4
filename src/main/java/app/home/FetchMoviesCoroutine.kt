/*
 * Suspending function object that asks the view model's api for a movies page, passing two nulls
 * and a count of 20, or returns null.
 */
package app.home

import `in`.telravo.app.data.model.ItemsPage
import kotlinx.coroutines.CoroutineScope

class FetchMoviesCoroutine(private val viewModel: HomeViewModel) : suspend (CoroutineScope) -> ItemsPage? {
    override suspend fun invoke(scope: CoroutineScope): ItemsPage? {
        // Any failure yields null.
        return runCatching { viewModel.api.movies(null, null, 20) }.getOrNull()
    }
}
