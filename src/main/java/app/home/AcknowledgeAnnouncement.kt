/*
 * Marks one announcement as dismissed, both in settings and on the server, then recomputes the
 * announcement list, unread count, modal and banner in the view model's shared UI state.
 */
package app.home

import `in`.telravo.app.data.model.AnnouncementItem
import kotlinx.coroutines.CoroutineScope

internal class AcknowledgeAnnouncement(
    private val viewModel: HomeViewModel,
    private val announcement: AnnouncementItem,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Any failure is swallowed, and if the local dismissal throws, the server call is skipped,
        // but the UI state below is updated either way.
        runCatching {
            viewModel.settingsStore.dismissAnnouncement(announcement.id)
            viewModel.api.acknowledgeAnnouncement(announcement.id, true)
        }
        val updated = viewModel._uiState.value.announcements.map { item ->
            if (item.id == announcement.id) item.copy(dismissed = true) else item
        }
        // Dismissed items stay visible only when shown in the inbox.
        val visible = updated.filter { item -> !item.dismissed || item.display == "inbox" }
        val nextModal = visible
            .filter { item -> !item.dismissed && (item.display == "modal" || item.type == "urgent") }
            .minByOrNull { item -> item.priority }
        // The chosen modal is excluded, so an urgent banner item appears only as the modal.
        val nextBanner = visible
            .filter { item -> !item.dismissed && item.display == "banner" && item.id != nextModal?.id }
            .minByOrNull { item -> item.priority }
        viewModel._uiState.value = viewModel._uiState.value.copy(
            announcements = updated,
            unreadAnnouncements = updated.count { item -> !item.dismissed },
            activeModal = nextModal,
            activeBanner = nextBanner,
        )
    }
}
