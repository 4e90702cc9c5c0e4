/*
 * Loads up to 40 series or movies, chosen by type, along with a genre list, and publishes every
 * stage through uiState. A load starts on construction and again whenever selectGenre changes the
 * filter, and each new load cancels the one before it. Genres are fetched only while the list is
 * still empty, and a failed fetch there gives an empty list.
 */
package app.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.errors.ErrorMessageSanitizer
import app.remote.ApiClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CatalogViewModel(
    private val repository: ApiClient,
    private val type: String
) : ViewModel() {
    val uiState = MutableStateFlow(CatalogUiState())

    // Read-only view of the same state
    val readOnlyState: StateFlow<CatalogUiState> = uiState

    // The load in flight; a newer one cancels it, so an older filter's answer never lands last.
    private var loadJob: Job? = null

    init {
        loadItems()
    }

    fun loadItems() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Sets loading when no items are shown yet and refreshing otherwise, so items already
            // on screen stay in place during a reload.
            uiState.value = uiState.value.copy(
                loading = uiState.value.items.isEmpty(),
                refreshing = uiState.value.items.isNotEmpty(),
                error = null
            )
            try {
                val filterGenre = uiState.value.selectedGenre
                val page = if (type == "series") {
                    repository.series(limit = 40, genre = filterGenre)
                } else {
                    repository.movies(limit = 40, genre = filterGenre)
                }
                // An entry may hold several comma-separated names. For example, " Drama, Comedy"
                // and "Drama" become [Drama, Comedy]. Blank names and names longer than 40
                // characters are dropped.
                val genres = uiState.value.genres.ifEmpty {
                    runCatching { repository.genres().genres }
                        .getOrDefault(emptyList())
                        .flatMap { it.split(",").map { genre -> genre.trim() } }
                        .filter { it.isNotEmpty() && it.length <= 40 }
                        .distinct()
                }
                // Building a new state resets refreshing and error to their defaults.
                uiState.value = CatalogUiState(
                    loading = false,
                    items = page.items,
                    genres = genres,
                    selectedGenre = filterGenre
                )
            } catch (e: Exception) {
                // Rethrowing cancellation lets a superseded load stop without writing an error
                // over the newer load's state.
                if (e is CancellationException) throw e
                uiState.value = uiState.value.copy(
                    loading = false,
                    refreshing = false,
                    error = ErrorMessageSanitizer.sanitizeMessage(
                        error = e,
                        fallback = "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc"
                    )
                )
            }
        }
    }

    fun selectGenre(genreName: String?) {
        // Choosing the genre that is already selected, including null when none is set, does
        // nothing and starts no reload.
        if (uiState.value.selectedGenre == genreName) return
        uiState.value = uiState.value.copy(selectedGenre = genreName)
        loadItems()
    }
}
