/*
 * Renders a catalogue from the view model's state flow. The flow is collected once, and that same
 * MutableState goes to BrowseRow and to the grid content, so all three read one value. The
 * refreshing flag adds a thin bar above the content, while loading replaces the grid with a
 * centred spinner. GenreChip wraps a FilterChip with 4dp of side padding.
 */
package app.catalog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.home.BrowseRow
import app.ui.player.StreamGridContent
import `in`.telravo.app.data.model.CatalogItem

// The movies and series catalogues (DownloadHelper.catalogScreen, showLabel)

/** Title, the genre chips ("all" first), and the grid of items; loading, refreshing and error with retry. */
@Suppress("UNCHECKED_CAST")
@Composable
fun CatalogScreen(vm: CatalogViewModel, title: String, onOpenItem: (CatalogItem) -> Unit) {
    // collectAsState holds the value in a MutableState, the form BrowseRow and the grid read
    val state = vm.uiState.collectAsState() as MutableState<CatalogUiState>
    // This snapshot of the state drives every branch below, and each new emission from uiState
    // recomposes the whole column.
    val ui = state.value
    Column(Modifier.fillMaxSize()) {
        Text(title, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(16.dp))
        BrowseRow(vm, state)
        if (ui.refreshing) LinearProgressIndicator(Modifier.fillMaxWidth())
        // A null error draws nothing. A non-null one shows even while loading, above the spinner.
        ui.error?.let { error ->
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(error, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                // Retry only calls loadItems, so the row stays until the state's error becomes
                // null.
                TextButton(onClick = { vm.loadItems() }) { Text("تلاش دوباره") }
            }
        }
        // When loading and refreshing are both true, the bar and the spinner show together.
        if (ui.loading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else {
            // The grid hands entries back as Any?, and each is cast to CatalogItem before reaching
            // onOpenItem.
            val onSelect: (Any?) -> Unit = { onOpenItem(it as CatalogItem) }
            // Adaptive cells fit as many columns of at least 132dp as the width allows. For
            // example, 420dp minus 20dp of padding leaves 400dp, which gives 3 columns of about
            // 133dp.
            LazyVerticalGrid(
                GridCells.Adaptive(132.dp),
                contentPadding = PaddingValues(10.dp),
                content = StreamGridContent(state as MutableState<Any?>, onSelect, 2),
            )
        }
    }
}

/** A selectable genre chip. */
@Composable
fun GenreChip(onClick: () -> Unit, label: String, selected: Boolean) {
    // The selected state comes from the caller, because the chip keeps none of its own.
    FilterChip(selected = selected, onClick = onClick, label = { Text(label) }, modifier = Modifier.padding(horizontal = 4.dp))
}
