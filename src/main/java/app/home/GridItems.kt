package app.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.compose.CatalogCard
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.StreamMeta

// The parts of `LazyGridScope.items(list, key, contentType) { card }` as StreamGridContent hands
// them to items(count, ...): each maps a position in `items` to the list entry's key, type or card.
// kind numbers the call site.

class GridItemKeys(private val keyFn: (Any?) -> Any, private val kind: Int, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyFn(items[index])
}

class GridItemTypes(private val items: List<Any?>, private val kind: Int) : (Int) -> Any? {
    // One content type for every card
    override fun invoke(index: Int): Any? = null
}

/** The poster card of each catalogue item; a click hands the item to onSelect. */
@Suppress("UNCHECKED_CAST")
fun GridItemContent(items: List<Any?>, kind: Int, onSelect: (StreamMeta) -> Unit): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val item = items[index] as CatalogItem
    CatalogCard(item, 120f, { (onSelect as (Any?) -> Unit)(item) }, {}, 0)
}
