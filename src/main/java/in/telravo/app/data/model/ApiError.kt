package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable
import p3.l_2

/**
 * Missing code or message decodes as an empty string, details as null.
 */
@Serializable
data class ApiError(
    val code: String = "",
    val message: String = "",
    val details: l_2? = null
)
