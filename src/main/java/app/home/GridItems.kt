package app.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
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

/** A poster card per catalogue item; a click hands the item to onSelect. */
@Suppress("UNCHECKED_CAST")
fun GridItemContent(items: List<Any?>, kind: Int, onSelect: (StreamMeta) -> Unit): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val item = items[index] as CatalogItem
    Column(Modifier.padding(6.dp).clickable { (onSelect as (Any?) -> Unit)(item) }) {
        AsyncImage(
            model = item.poster,
            contentDescription = item.titleFa,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(10.dp)),
        )
        Text(item.titleFa.ifEmpty { item.titleEn }, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 4.dp))
    }
}
