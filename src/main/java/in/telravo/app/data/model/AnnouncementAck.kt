/*
 * Serializable pair of a flag and an id; absent JSON fields decode as false and 0.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementAck(
    val accepted: Boolean = false,
    val id: Int = 0,
)
