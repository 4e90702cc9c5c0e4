/*
 * Error body whose code and message default to empty strings; details keep any raw JSON, or null
 * when absent.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ApiError(
    val code: String = "",
    val message: String = "",
    val details: JsonElement? = null
)
