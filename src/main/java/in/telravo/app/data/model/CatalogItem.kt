/*
 * A kotlinx-serialization data class for one catalog entry, mapping snake_case JSON keys onto
 * Kotlin properties and giving defaults so payloads that omit fields still decode.
 */
package `in`.telravo.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id has no default, so decoding throws when id is absent; other missing strings become
 * empty, missing lists become empty, missing nullable fields become null, and type falls back to
 * movie.
 */
@Serializable
data class CatalogItem(
    val id: Int,
    val type: String = "movie",
    val slug: String = "",
    @SerialName("title_fa") val titleFa: String = "",
    @SerialName("title_en") val titleEn: String = "",
    val year: Int? = null,
    @SerialName("imdb_rate") val imdbRate: Double? = null,
    val genre: String = "",
    val poster: String = "",
    val cover: String = "",
    @SerialName("age_limit") val ageLimit: Int? = null,
    val storyline: String? = null,
    val trailer: String? = null,
    val duration: String? = null,
    val quality: String? = null,
    @SerialName("seasons_count") val seasonsCount: Int? = null,
    val streams: List<StreamMeta> = emptyList(),
    val seasons: List<SeasonDto> = emptyList(),
    val progress: ProgressMeta? = null,
    @SerialName("continue_label") val continueLabel: String? = null,
)
