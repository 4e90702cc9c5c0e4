/*
 * Serializable pairing of a user with their access and refresh tokens.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthResult(
    val user: AuthUser,
    val tokens: AuthTokens,
)
