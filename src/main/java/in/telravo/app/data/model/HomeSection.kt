/*
 * One serializable home section with an id, type and title, plus its catalog items, each
 * defaulting when absent.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HomeSection(
    val id: Int = 0,
    val type: String = "",
    val title: String = "",
    val items: List<CatalogItem> = emptyList()
)
