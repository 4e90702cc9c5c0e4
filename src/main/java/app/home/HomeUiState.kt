/*
 * Immutable snapshot of the home screen; its defaults are the initial state: loading, with no
 * data, error, update notice or warning, online, and no announcements, unread count, modal or
 * banner.
 */
package app.home

import `in`.telravo.app.data.model.AnnouncementItem
import `in`.telravo.app.data.model.HomeData

data class HomeUiState(
    val loading: Boolean = true,
    val data: HomeData? = null,
    val error: String? = null,
    val forceUpdate: String? = null,
    val offline: Boolean = false,
    val bootstrapWarning: String? = null,
    val logoUrl: String = "",
    val appName: String = "\u0628\u06cc\u200c\u0633\u0627\u0646\u0633\u0648\u0631",
    val announcements: List<AnnouncementItem> = emptyList(),
    val unreadAnnouncements: Int = 0,
    val activeModal: AnnouncementItem? = null,
    val activeBanner: AnnouncementItem? = null,
)
