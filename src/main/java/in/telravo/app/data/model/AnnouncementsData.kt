/*
 * Holds announcement items and an unread total read from "unread_count"; absent fields default to
 * an empty list and zero.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementsData(
    val items: List<AnnouncementItem> = emptyList(),
    @SerialName("unread_count") val unreadCount: Int = 0
)
