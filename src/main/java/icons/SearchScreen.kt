/*
 * Shows a search screen whose query, results, loading flag and error live in remembered state and
 * are handed together to PlayerActionHandler, which serves as the text field's change callback.
 * The body reads that shared state on each recomposition to choose between a prompt, a spinner, an
 * error, an empty notice and a result grid. Submitting from the keyboard starts a separate
 * SearchQueryJob in the composition's coroutine scope.
 */
package icons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.nav.SearchQueryJob
import app.remote.ApiClient
import app.ui.player.PlayerActionHandler
import app.ui.player.StreamGridContent
import `in`.telravo.app.TelravoApp
import `in`.telravo.app.data.model.CatalogItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object SearchScreen {
    /**
     * The search screen: each change of the query field searches (PlayerActionHandler, search
     * kind), the results show as cards; submitting saves the query. showBack shows a back button.
     */
    @Composable
    @JvmStatic
    fun screen(api: ApiClient, onBack: () -> Unit, onOpenItem: (CatalogItem) -> Unit, showBack: Boolean) {
        // The cast throws if the application object is not a TelravoApp.
        val app = LocalContext.current.applicationContext as TelravoApp
        val scope = rememberCoroutineScope()
        val query = remember { mutableStateOf("") }
        // Holds a Job across recompositions so the handler, which receives this holder, can keep
        // track of a running search.
        val searchJob = remember { mutableStateOf<Job?>(null) }
        // Typed as Any? but read back as a List, so whatever is stored here must be a list or the
        // cast below fails.
        val results = remember { mutableStateOf<Any?>(emptyList<CatalogItem>()) }
        val loading = remember { mutableStateOf(false) }
        val error = remember { mutableStateOf<String?>(null) }
        // Remembered without keys, so the handler is built once and keeps the first api and state
        // holders even if screen is later called with a different api.
        val onQueryChange = remember { PlayerActionHandler(query, scope, searchJob, api, results, loading, error) }
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                if (showBack) {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت") }
                }
                OutlinedTextField(
                    value = query.value,
                    onValueChange = onQueryChange,
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("جستجوی فیلم و سریال") },
                    leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { scope.launch { SearchQueryJob(app, query.value, null)() } }),
                )
            }
            val items = results.value as List<*>
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Branches are checked in order, so a blank query shows the prompt even while
                // loading is true or an error is set.
                when {
                    query.value.isBlank() -> Text("نام فیلم یا سریال را بنویسید")
                    loading.value -> CircularProgressIndicator()
                    error.value != null -> Text(error.value.orEmpty(), color = MaterialTheme.colorScheme.error)
                    items.isEmpty() -> Text("نتیجه‌ای یافت نشد")
                    else -> {
                        // Each grid item is cast to CatalogItem, so results must contain only
                        // CatalogItem values.
                        val onSelect: (Any?) -> Unit = { onOpenItem(it as CatalogItem) }
                        // Adaptive(132.dp) fits as many columns of at least 132dp as the width
                        // allows. For example, a 400dp width minus 10dp padding on each side
                        // leaves 380dp, which gives two columns of 190dp.
                        LazyVerticalGrid(
                            GridCells.Adaptive(132.dp),
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(10.dp),
                            content = StreamGridContent(results, onSelect, 1),
                        )
                    }
                }
            }
        }
    }
}
