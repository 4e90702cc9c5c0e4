package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import theme.AppColors
import app.ui.compose.CatalogCard
import `in`.telravo.app.data.model.CatalogItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The hero carousel's cards ([rowItems]: the primary entries, then the secondary ones). A tap on
 * the card in front opens it; a tap on a card beside it brings that card to the front.
 */
fun CarouselContent(
    primary: List<*>,
    rowItems: ArrayList<*>,
    secondary: List<*>,
    itemWidthDp: Float,
    onItemSelected: (Any?) -> Unit,
    listState: LazyListState,
    scope: CoroutineScope,
): LazyListScope.() -> Unit = {
    val bringToFront = ScrollToItemHandler(primary, secondary, scope, listState)
    itemsIndexed(rowItems) { index, entry ->
        val onClick = { if (listState.firstVisibleItemIndex == index) onItemSelected(entry) else bringToFront(entry) }
        CatalogCard(entry as CatalogItem, itemWidthDp, onClick, onClick, 1)
    }
}

/** Scrolls the carousel to an entry: its place among the primary entries, else after them among the secondary ones. */
class ScrollToItemHandler(
    private val primary: List<*>,
    private val secondary: List<*>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) : (Any?) -> Unit {
    override fun invoke(entry: Any?) {
        val index = primary.indexOf(entry).takeIf { it >= 0 } ?: (primary.size + secondary.indexOf(entry))
        scope.launch { ScrollToItemCoroutine(listState, index)(this) }
    }
}

/** One dot of the carousel's indicator row; on TV, focusing it selects its entry as a click does. */
@Composable
fun <T> RowItem(entry: T, onClick: (T) -> Unit, enabled: Boolean) {
    val focused = remember { mutableStateOf(false) }
    androidx.compose.foundation.layout.Box(
        Modifier.padding(4.dp).size(if (focused.value) 12.dp else 8.dp).clip(CircleShape)
            .background(if (focused.value) AppColors.accent else AppColors.textSecondary)
            .trackFocus(focused, { if (it) onClick(entry) }, enabled)
            .clickable { onClick(entry) },
    )
}
