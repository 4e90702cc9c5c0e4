/*
 * Collects the items from source into a fresh list through an ItemSink that gets state and code 2.
 */
package app.collect

import androidx.compose.runtime.MutableState

@Suppress("NOTHING_TO_INLINE")
class HistoryCollector(
    private val source: ItemSource,
    private val state: MutableState<List<HistoryEntryDto>>
) {
    suspend fun collect() {
        val acc = mutableListOf<HistoryEntryDto>()
        source.items().collect(ItemSink(acc, state, 2))
    }
}
