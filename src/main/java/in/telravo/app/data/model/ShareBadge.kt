package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

/**
 * Share badge with its key, label and minimum count.
 */
@Serializable
data class ShareBadge(
    val key: String = "",
    val label: String = "",
    val min: Int = 0
)
