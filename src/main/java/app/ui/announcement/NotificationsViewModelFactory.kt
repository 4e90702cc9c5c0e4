package app.ui.announcement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.catalog.CatalogViewModel
import app.remote.ApiClient

/** Makes the view model a route asks for by kind; kind 1 is the catalogue of `type` ("movie" or "series"). */
class NotificationsViewModelFactory(
    private val api: ApiClient,
    private val type: String,
    private val kind: Int,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        1 -> CatalogViewModel(api, type)
        else -> throw IllegalArgumentException("kind $kind")
    } as T
}
