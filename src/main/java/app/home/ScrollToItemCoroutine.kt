/*
 * Suspending function object that animates the held lazy list state to one fixed index, suspending
 * until the scroll ends; an index of -3 scrolls to 0.
 */
package app.home

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class ScrollToItemCoroutine(private val listState: LazyListState, private val index: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Negative indexes scroll to the first item.
        listState.animateScrollToItem(if (index < 0) 0 else index)
    }
}
