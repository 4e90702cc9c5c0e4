/*
 * Serializable user record in which only id is required; name, email and phone default to null
 * when absent.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthUser(
    val id: String,
    val name: String? = null,
    val email: String? = null,
    val phone: String? = null,
)
