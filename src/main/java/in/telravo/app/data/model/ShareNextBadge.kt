package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

/**
 * Next share badge, with its minimum count and how many remain to reach it.
 */
@Serializable
data class ShareNextBadge(
    val tier: Int = 0,
    val label: String = "",
    val min: Int = 0,
    val remaining: Int = 0
)
