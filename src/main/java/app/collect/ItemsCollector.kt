/*
 * Collects the items from source into a fresh list through an ItemSink that gets state and code 0.
 */
package app.collect

import androidx.compose.runtime.MutableState

@Suppress("NOTHING_TO_INLINE")
class ItemsCollector(
    private val source: ItemSource,
    private val state: MutableState<List<FeedItemDto>>
) {
    suspend fun collect() {
        val acc = mutableListOf<FeedItemDto>()
        source.items().collect(ItemSink(acc, state, 0))
    }
}
