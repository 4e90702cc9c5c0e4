/*
 * Shows a genre label that appears selected when no genre filter is set, and clears the filter
 * through selectGenre(null) when clicked.
 */
package app.catalog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.download.DownloadHelper

@Composable
fun LazyItemScope.CatalogGenreItem(viewModel: CatalogViewModel, state: State<CatalogUiState>) {
    val uiState = state.value
    val isSelected = uiState.selectedGenre == null
    // Keyed on viewModel, so the same lambda is kept across recompositions.
    val onClick = androidx.compose.runtime.remember(viewModel) { { viewModel.selectGenre(null) } }
    DownloadHelper.showLabel(
        onClick = onClick,
        label = "همه",
        selected = isSelected
    )
}
