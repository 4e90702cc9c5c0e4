package app.ui.announcement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.errors.ErrorMessageSanitizer
import app.remote.ApiClient
import `in`.telravo.app.data.model.AnnouncementItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

data class NotificationsUiState(
    val loading: Boolean = true,
    val items: List<AnnouncementItem> = emptyList(),
    val error: String? = null,
)

/** The announcements inbox: every announcement, with those dismissed here or on home marked. */
class NotificationsViewModel(private val api: ApiClient) : ViewModel() {
    val uiState = MutableStateFlow(NotificationsUiState())

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            uiState.value = uiState.value.copy(loading = true, error = null)
            try {
                val dismissed = api.sessionStore.getDismissedAnnouncements()
                val items = api.announcements().items.map { if (it.id in dismissed) it.copy(dismissed = true) else it }
                uiState.value = NotificationsUiState(loading = false, items = items)
            } catch (e: Exception) {
                uiState.value = uiState.value.copy(loading = false, error = ErrorMessageSanitizer.sanitizeMessage(e, "دریافت اطلاعیه‌ها ممکن نشد"))
            }
        }
    }

    /** Acknowledges the dismissal on the server and keeps it locally, as home reads it. */
    suspend fun dismiss(item: AnnouncementItem) {
        // A failed acknowledgement still dismisses the item here.
        runCatching { api.acknowledgeAnnouncement(item.id, true) }
        api.sessionStore.dismissAnnouncement(item.id)
        uiState.value = uiState.value.copy(items = uiState.value.items.map { if (it.id == item.id) it.copy(dismissed = true) else it })
    }
}
