/*
 * Groups api, cdn and bootstrap endpoint nodes; each list decodes as empty when its key is absent.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BootstrapEndpoints(
    val api: List<EndpointNode> = emptyList(),
    val cdn: List<EndpointNode> = emptyList(),
    val bootstrap: List<EndpointNode> = emptyList(),
)
