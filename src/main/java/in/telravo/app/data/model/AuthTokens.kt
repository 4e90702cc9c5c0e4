/*
 * Access and refresh tokens, read from the snake_case JSON keys access_token and refresh_token.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthTokens(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String,
)
