/*
 * Collects the items from source into a fresh list through an ItemSink that gets the shared state
 * and code 1.
 */
package app.collect

import androidx.compose.runtime.MutableState

@Suppress("NOTHING_TO_INLINE")
class FavoritesCollector(
    private val source: ItemSource,
    private val state: MutableState<List<FavoriteEntryDto>>
) {
    suspend fun collect() {
        val acc = mutableListOf<FavoriteEntryDto>()
        source.items().collect(ItemSink(acc, state, 1))
    }
}
