/*
 * Builds a full-size horizontal lazy row sized from the width of the enclosing BoxWithConstraints
 * scope, with items supplied by CarouselContent from the lists, selection callback, list state and
 * coroutine scope held by this class.
 */
package app.home

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import locals.AppLocals.LocalIsTablet
import kotlinx.coroutines.CoroutineScope

class BoxConstraintsLambda(
    private val listState: LazyListState,
    private val primaryItems: List<*>,
    private val onItemSelected: (Any?) -> Unit,
    private val rowItems: ArrayList<*>,
    private val secondaryItems: List<*>,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        val isTablet = LocalIsTablet.current
        // Each item takes a fixed share of the available width.
        val itemWidth = boxScope.maxWidth * (if (isTablet) 0.85f else 0.72f)
        val contentPadding = PaddingValues(horizontal = (if (isTablet) 64 else 48).dp)
        // Remembered so the item builder is rebuilt only when a key changes; itemWidth is a key,
        // so a new max width rebuilds it.
        val content: LazyListScope.() -> Unit =
            remember(primaryItems, itemWidth, onItemSelected, listState, rowItems, secondaryItems, scope) {
                // itemWidth.value passes the width as a plain float in dp units.
                CarouselContent(primaryItems, rowItems, secondaryItems, itemWidth.value, onItemSelected, listState, scope)
            }
        LazyRow(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = contentPadding,
            content = content,
        )
    }
}
