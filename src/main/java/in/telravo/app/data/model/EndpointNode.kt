/*
 * Describes one serializable endpoint; only url is required, and defaults fill priority, weight,
 * region and health when omitted.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EndpointNode(
    val url: String,
    val priority: Int = 100,
    val weight: Int = 100,
    val region: String = "ir",
    val health: String = "unknown"
)
