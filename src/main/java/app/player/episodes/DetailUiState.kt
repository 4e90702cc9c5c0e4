/*
 * Immutable detail-screen snapshot; defaults to loading with no item, error or ticket yet.
 */
package app.player.episodes

import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.MediaTicket

data class DetailUiState(
    val loading: Boolean = true,
    val item: CatalogItem? = null,
    val error: String? = null,
    val ticket: MediaTicket? = null
)
