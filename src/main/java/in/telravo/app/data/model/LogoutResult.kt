/*
 * Serializable result holding one revoked flag, which decodes as false when the field is absent.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LogoutResult(val revoked: Boolean = false)
