/*
 * Serializable page of catalog items, decoding to an empty list when items is absent.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemsPage(
    val items: List<CatalogItem> = emptyList()
)
