/*
 * Serializable wrapper for a list of genre names, empty when the field is missing.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GenresData(
    val genres: List<String> = emptyList()
)
