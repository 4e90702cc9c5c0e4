/*
 * Serializable versioned string-to-string map; absent fields decode as version 1 and an empty map.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RouteMap(
    val version: Int = 1,
    val map: Map<String, String> = emptyMap()
)
