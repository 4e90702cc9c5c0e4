/*
 * Lazy horizontal rows for the home and browse screens. One renders a section's catalog items as
 * cards; the other shows a genre item followed by one selectable label per genre from the catalog
 * state.
 */
package app.home

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.catalog.CatalogGenreItem
import app.catalog.CatalogUiState
import app.catalog.CatalogViewModel
import app.download.DownloadHelper
import app.ui.compose.CatalogCard
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.HomeSection

@Suppress("UNCHECKED_CAST")
@Composable
fun SectionRow(
    section: HomeSection,
    onClick: (CatalogItem) -> Unit
) {
    LazyRow {
        // Lazy keys must be unique within the row, so an id repeated inside one section would
        // throw. The section type prefix keeps the key readable per section.
        items(section.items, key = { item -> "${section.type}-${item.id}" }) { item ->
            CatalogCard(item, 120f, ItemAction(onClick, item, 2) as () -> Unit, ItemAction(onClick, item, 2) as () -> Unit, 0)
        }
    }
}

@Composable
fun BrowseRow(
    viewModel: CatalogViewModel,
    state: MutableState<CatalogUiState>
) {
    LazyRow {
        // Rendered first, ahead of the genre labels.
        item { CatalogGenreItem(viewModel, state) }
        // Genre names are unique within the row (CatalogViewModel keeps them distinct).
        items(state.value.genres, key = { it }) { genre ->
            DownloadHelper.showLabel({ viewModel.selectGenre(genre) }, genre, state.value.selectedGenre == genre)
        }
    }
}
