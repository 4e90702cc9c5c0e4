package app.home

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.browse.BrowseEntry
import app.browse.BrowseHeader
import app.browse.BrowseUiState
import app.browse.BrowseViewModel
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.HomeSection
import app.ui.compose.CatalogCard

@Suppress("UNCHECKED_CAST")
@Composable
fun SectionRow(
    section: HomeSection,
    onClick: (CatalogItem) -> Unit
) {
    LazyRow {
        // Keys must be unique within this row, so a repeated item id in one section would throw.
        items(section.items, key = { item -> "${section.type}-${item.id}" }) { item ->
            CatalogCard(item, 120f, ItemAction(onClick, item, 2) as () -> Unit, ItemAction(onClick, item, 2) as () -> Unit, 0)
        }
    }
}

@Composable
fun BrowseRow(
    viewModel: BrowseViewModel,
    state: MutableState<BrowseUiState>
) {
    LazyRow {
        // The header has no key, so it is keyed by position.
        item { BrowseHeader(viewModel, state) }
        // Entry ids must be unique within the row.
        items(state.value.items, key = { it.id }) { item ->
            BrowseEntry(item, viewModel, state)
        }
    }
}
