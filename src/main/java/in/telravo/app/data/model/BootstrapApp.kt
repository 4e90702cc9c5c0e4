/*
 * Serializable app configuration whose snake_case JSON keys map to camelCase properties through
 * SerialName, carrying theme, feature flags and update-gating fields.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field except id and name has a default, so decoding still succeeds when those keys are
 * missing; status falls back to live and the maps to empty.
 */
@Serializable
data class BootstrapApp(
    val id: String,
    val name: String,
    @SerialName("package_name") val packageName: String = "",
    val status: String = "live",
    val theme: Map<String, String> = emptyMap(),
    @SerialName("feature_flags") val featureFlags: Map<String, Boolean> = emptyMap(),
    @SerialName("min_version") val minVersion: String? = null,
    @SerialName("force_update") val forceUpdate: Boolean = false,
    @SerialName("force_update_message") val forceUpdateMessage: String? = null,
    @SerialName("logo_url") val logoUrl: String = "",
)
