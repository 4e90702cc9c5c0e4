// Stand-in for the app's backend (not the real server): the JSON shapes it reads from catalog.json
// and sends, keyed like the app's @Serializable models in in.telravo.app.data.model.
package stubs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class Catalog(val items: List<CatalogItem>, val announcements: List<Announcement>)

@Serializable
data class StreamMeta(
    @SerialName("stream_id") val streamId: Int, @SerialName("episode_id") val episodeId: Int? = null,
    val quality: String, val variant: String = "", val format: String,
)

@Serializable
data class ProgressMeta(
    @SerialName("position_sec") val positionSec: Int, @SerialName("duration_sec") val durationSec: Int,
    @SerialName("episode_id") val episodeId: Int, @SerialName("season_number") val seasonNumber: Int? = null,
    @SerialName("episode_number") val episodeNumber: Int? = null, @SerialName("episode_title") val episodeTitle: String? = null,
)

@Serializable
data class EpisodeDto(
    @SerialName("episode_id") val episodeId: Int, @SerialName("episode_number") val episodeNumber: Int,
    val title: String = "", val duration: String = "", val image: String = "", val streams: List<StreamMeta>,
    val progress: ProgressMeta? = null, val watched: Boolean = false, val completed: Boolean = false,
)

@Serializable
data class SeasonDto(
    @SerialName("season_id") val seasonId: Int, @SerialName("season_number") val seasonNumber: Int,
    val title: String = "", val episodes: List<EpisodeDto>,
)

@Serializable
data class CatalogItem(
    val id: Int, val type: String,
    @SerialName("title_fa") val titleFa: String, @SerialName("title_en") val titleEn: String,
    val year: Int? = null, @SerialName("imdb_rate") val imdbRate: Double? = null,
    val genre: String = "", val poster: String = "", val cover: String = "",
    @SerialName("age_limit") val ageLimit: Int? = null, val storyline: String? = null, val trailer: String? = null,
    val duration: String? = null, val quality: String? = null, @SerialName("seasons_count") val seasonsCount: Int? = null,
    val streams: List<StreamMeta> = emptyList(), val seasons: List<SeasonDto> = emptyList(),
    val progress: ProgressMeta? = null, @SerialName("continue_label") val continueLabel: String? = null,
) {
    val genres get() = genre.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    val episodes get() = seasons.flatMap { s -> s.episodes.map { s to it } }
}

@Serializable
data class Announcement(
    val id: Int, val title: String, val body: String, val type: String = "info", val display: String = "inbox",
    @SerialName("action_url") val actionUrl: String? = null, @SerialName("action_label") val actionLabel: String? = null,
    @SerialName("is_dismissible") val isDismissible: Boolean = true, val priority: Int = 100,
    @SerialName("created_at") val createdAt: String = "", val dismissed: Boolean = false,
)

@Serializable
data class MediaTicket(
    val jti: String, val purpose: String, val format: String, @SerialName("expires_at") val expiresAt: Long,
    val url: String, @SerialName("direct_url") val directUrl: String, @SerialName("item_id") val itemId: Int,
    @SerialName("episode_id") val episodeId: Int? = null, @SerialName("stream_id") val streamId: Int? = null,
)

@Serializable
data class ProgressRow( // completed is 0/1, as the app's ProgressRow reads it
    @SerialName("item_id") val itemId: Int, @SerialName("episode_id") val episodeId: Int,
    @SerialName("position_sec") val positionSec: Int, @SerialName("duration_sec") val durationSec: Int, val completed: Int,
)

@Serializable
data class ShareProgress(
    @SerialName("device_id") val deviceId: String, @SerialName("ref_code") val refCode: String,
    @SerialName("ref_url") val refUrl: String, val points: Int, @SerialName("badge_tier") val badgeTier: Int,
    val badge: ShareBadge?, @SerialName("next_badge") val nextBadge: ShareNextBadge?,
    @SerialName("share_count") val shareCount: Int, @SerialName("visit_count") val visitCount: Int,
    @SerialName("gate_passed") val gatePassed: Boolean, @SerialName("gate_required") val gateRequired: Boolean,
    @SerialName("skip_until") val skipUntil: String?, @SerialName("suppress_until") val suppressUntil: String?,
    @SerialName("skip_count") val skipCount: Int, @SerialName("privacy_note") val privacyNote: String,
)

@Serializable data class ShareBadge(val key: String, val label: String, val min: Int)
@Serializable data class ShareNextBadge(val tier: Int, val label: String, val min: Int, val remaining: Int)
@Serializable data class ShareClickResult(val ok: Boolean, @SerialName("points_awarded") val pointsAwarded: Int, val skipped: Boolean, val progress: ShareProgress)
@Serializable data class AuthUser(val id: String, val name: String?, val email: String?)
@Serializable data class Tokens(@SerialName("access_token") val accessToken: String, @SerialName("refresh_token") val refreshToken: String)
@Serializable data class AuthResult(val user: AuthUser, val tokens: Tokens)
@Serializable data class HomeSection(val id: Int, val type: String, val title: String, val items: List<CatalogItem>)
@Serializable data class HomeData(val sections: List<HomeSection>)
@Serializable data class ItemsPage(val items: List<CatalogItem>)
@Serializable data class GenresData(val genres: List<String>)
@Serializable data class SearchResult(val items: List<CatalogItem>, val q: String)
@Serializable data class ProgressWrap(val progress: ProgressRow?)
@Serializable data class AnnouncementsData(val items: List<Announcement>, @SerialName("unread_count") val unreadCount: Int)
@Serializable data class AnnouncementAck(val accepted: Boolean, val id: Int)
@Serializable data class ShareProgressData(val progress: ShareProgress)
@Serializable data class LogoutResult(val revoked: Boolean)
@Serializable data class RefreshResult(val tokens: Tokens)
@Serializable data class Recorded(val recorded: Boolean)

@Serializable data class EndpointNode(val url: String, val priority: Int, val weight: Int = 100)
@Serializable data class Endpoints(val api: List<EndpointNode>)
@Serializable data class RouteMap(val version: Int, val map: Map<String, String>)
@Serializable
data class BootstrapApp(
    val id: String, val name: String, @SerialName("package_name") val packageName: String, val status: String,
    @SerialName("force_update") val forceUpdate: Boolean, @SerialName("logo_url") val logoUrl: String,
)
@Serializable
data class BootstrapData(
    val app: BootstrapApp, val endpoints: Endpoints, @SerialName("route_map") val routeMap: RouteMap,
    @SerialName("server_time") val serverTime: Long, @SerialName("sig_v") val sigV: Int,
    val signature: String, @SerialName("active_api_base") val activeApiBase: String,
)
