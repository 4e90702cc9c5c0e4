/*
 * Immutable catalog screen state; the defaults describe a first load in progress with nothing
 * fetched yet.
 */
package app.catalog

import `in`.telravo.app.data.model.CatalogItem

data class CatalogUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val items: List<CatalogItem> = emptyList(),
    val genres: List<String> = emptyList(),
    val selectedGenre: String? = null,
    val error: String? = null
)
