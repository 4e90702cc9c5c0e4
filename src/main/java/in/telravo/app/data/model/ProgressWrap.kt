/*
 * Wraps an optional ProgressRow under a progress key, null when absent.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ProgressWrap(val progress: ProgressRow? = null)
