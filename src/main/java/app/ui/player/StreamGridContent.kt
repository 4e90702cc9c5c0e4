/*
 * Acts as a function object whose behaviour is chosen by kind. Kind 0 takes a picked StreamMeta,
 * forwards it to onSelect and then turns the shared state's enabled flag off. Any other kind
 * receives a LazyGridScope and adds one grid item per element read from the shared state. The
 * state holds a list for kind 1 and a CatalogUiState for the remaining kinds.
 */
package app.ui.player

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import app.catalog.CatalogUiState
import app.home.GridItemContent
import app.home.GridItemKeys
import app.home.GridItemTypes
import app.ui.compose.setEnabledFlag
import `in`.telravo.app.data.model.StreamMeta

class StreamGridContent(
    private val state: MutableState<Any?>,
    private val onSelect: (StreamMeta) -> Unit,
    private val kind: Int
) : (Any?) -> Unit {

    /**
     * The arguments come in swapped order, and kind is fixed at 0, the selection path.
     */
    constructor(onSelect: (StreamMeta) -> Unit, state: MutableState<Any?>) : this(state, onSelect, 0)

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val meta = arg as StreamMeta
                onSelect(meta)
                // Close the surrounding selector once a stream has been picked
                setEnabledFlag(state, false)
            }
            1 -> {
                val grid = arg as LazyGridScope
                // Kind 1 needs the state to hold a List. The keys, content types and item content
                // are all built from this same list, so their indexes stay aligned with the item
                // count.
                val items = state.value as List<Any?>
                grid.items(
                    items.size,
                    key = GridItemKeys(GridKeyLambda(3), 3, items),
                    contentType = GridItemTypes(items, 3),
                    itemContent = GridItemContent(items, 2, onSelect)
                )
            }
            else -> {
                val grid = arg as LazyGridScope
                // Any kind other than 0 and 1 expects a CatalogUiState, and a different value
                // fails the cast.
                val items = (state.value as CatalogUiState).items
                grid.items(
                    items.size,
                    key = GridItemKeys(GridKeyLambda(22), 9, items),
                    contentType = GridItemTypes(items, 5),
                    itemContent = GridItemContent(items, 3, onSelect)
                )
            }
        }
    }
}
