/*
 * Serializable list of CatalogItem plus a q string; absent fields decode as empty.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchResult(
    val items: List<CatalogItem> = emptyList(),
    val q: String = ""
)
