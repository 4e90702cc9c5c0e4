/*
 * Serializable record for one announcement, mapping snake_case JSON keys such as action_url onto
 * camelCase properties.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id has no default, so decoding fails when it is absent; any other missing key takes its
 * listed default.
 */
@Serializable
data class AnnouncementItem(
    val id: Int,
    val title: String = "",
    val body: String = "",
    val type: String = "info",
    val display: String = "inbox",
    @SerialName("action_url") val actionUrl: String? = null,
    @SerialName("action_label") val actionLabel: String? = null,
    @SerialName("is_dismissible") val isDismissible: Boolean = true,
    val priority: Int = 100,
    @SerialName("created_at") val createdAt: String = "",
    val dismissed: Boolean = false,
)
