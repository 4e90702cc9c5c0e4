/*
 * Serializable root holding the home sections; a missing sections field decodes as an empty list.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HomeData(
    val sections: List<HomeSection> = emptyList()
)
