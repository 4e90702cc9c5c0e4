/*
 * Holds the bootstrap payload decoded by kotlinx.serialization, mapping snake_case JSON keys onto
 * Kotlin properties.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only app, endpoints and route_map must be present; other keys fall back to their defaults when
 * absent.
 */
@Serializable
data class BootstrapData(
    val app: BootstrapApp,
    val endpoints: BootstrapEndpoints,
    @SerialName("route_map") val routeMap: RouteMap,
    val pins: List<String> = emptyList(),
    @SerialName("pins_next") val pinsNext: List<String> = emptyList(),
    @SerialName("server_time") val serverTime: Long = 0,
    @SerialName("sig_v") val sigV: Int = 1,
    val signature: String = "",
    @SerialName("active_api_base") val activeApiBase: String = "",
)
