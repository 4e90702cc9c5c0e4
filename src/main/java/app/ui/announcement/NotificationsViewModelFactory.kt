package app.ui.announcement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.catalog.CatalogViewModel
import app.remote.ApiClient

/** Kind 1 builds the catalogue of a type ("movie" or "series"); any other kind the inbox. */
class NotificationsViewModelFactory(
    private val api: ApiClient,
    private val type: String,
    private val kind: Int,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        1 -> CatalogViewModel(api, type)
        else -> NotificationsViewModel(api)
    } as T
}
