// Stand-in for the app's backend (not the real server): in-memory state (users, tokens, progress,
// acks, share points, tickets, telemetry) and the catalogue logic, fresh for each StubServer.
package stubs

import kotlinx.serialization.json.JsonObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Sent as `{"ok":false,"error":{code,message}}` with this HTTP status. */
class ApiError(val status: Int, val code: String, message: String) : Exception(message)
fun notFound(msg: String = "یافت نشد") = ApiError(404, "NOT_FOUND", msg)
fun invalid(msg: String, code: String = "VALIDATION_ERROR") = ApiError(422, code, msg)
fun unauthorized(msg: String, code: String = "UNAUTHORIZED") = ApiError(401, code, msg)

class User(val id: String, val email: String, val name: String, val salt: String, val hash: String)
class Session(val user: User, val access: String, val refresh: String, val accessExp: Long, val refreshExp: Long)
data class ProgressKey(val userId: String, val itemId: Int, val episodeId: Int)
data class ProgressEntry(val positionSec: Int, val durationSec: Int, val completed: Boolean, val clientUpdatedAt: String?, val updatedAtMs: Long)
class Ticket(val file: String, val expiresAt: Long)
class Share(val deviceId: String) { var points = 0; var shares = 0; var skips = 0; var skipUntil = 0L; var suppressUntil = 0L }

/** All titles share the sample media: a stream's file follows from its format and quality. */
fun fileOf(s: StreamMeta) = when (s.format) { "mkv" -> "sample.mkv"; "hls" -> "hls.m3u8"; else -> "sample_${if (s.quality == "480p") 480 else 720}.mp4" }

class Backend(catalog: Catalog) {
    // Filled in where the data file leaves them out: season/episode titles, episode duration, stream episode ids.
    private val items: List<CatalogItem> = catalog.items.map { i ->
        i.copy(seasons = i.seasons.map { s ->
            s.copy(title = s.title.ifEmpty { "فصل ${s.seasonNumber}" }, episodes = s.episodes.map { e ->
                e.copy(title = e.title.ifEmpty { "قسمت ${e.episodeNumber}" }, duration = e.duration.ifEmpty { i.duration.orEmpty() },
                    streams = e.streams.map { it.copy(episodeId = e.episodeId) })
            })
        })
    }
    private val notices = catalog.announcements
    private val rnd = SecureRandom()
    private val users = ConcurrentHashMap<String, User>() // by lower-case email
    private val byAccess = ConcurrentHashMap<String, Session>()
    private val byRefresh = ConcurrentHashMap<String, Session>()
    private val tickets = ConcurrentHashMap<String, Ticket>()
    private val read = ConcurrentHashMap<String, MutableSet<Int>>() // owner -> acked announcement ids
    private val dismissed = ConcurrentHashMap<String, MutableSet<Int>>()
    private val shares = ConcurrentHashMap<String, Share>()
    val progress = ConcurrentHashMap<ProgressKey, ProgressEntry>()
    val installs = CopyOnWriteArrayList<JsonObject>()
    val traffic = CopyOnWriteArrayList<JsonObject>()

    private fun now() = System.currentTimeMillis() / 1000
    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
    private fun token(n: Int = 24) = hex(ByteArray(n).also(rnd::nextBytes))
    private fun sha256(s: String) = hex(MessageDigest.getInstance("SHA-256").digest(s.toByteArray()))

    // ---- auth ----
    private fun issue(u: User): Tokens {
        val s = Session(u, token(), token(), now() + 3600, now() + 30 * 86400)
        byAccess[s.access] = s; byRefresh[s.refresh] = s
        return Tokens(s.access, s.refresh)
    }
    private fun result(u: User) = AuthResult(AuthUser(u.id, u.name, u.email), issue(u))

    fun register(email: String?, password: String?, name: String?): AuthResult {
        val mail = email?.trim()?.lowercase()
        if (mail.isNullOrEmpty() || password.isNullOrEmpty()) throw invalid("ایمیل و رمز عبور لازم است")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(mail)) throw invalid("ایمیل معتبر نیست", "INVALID_EMAIL")
        if (password.length < 6) throw invalid("رمز عبور دست‌کم ۶ نویسه", "WEAK_PASSWORD")
        val salt = token(8)
        return result(synchronized(users) {
            if (users.containsKey(mail)) throw ApiError(409, "EMAIL_TAKEN", "این ایمیل قبلاً ثبت شده است")
            User("${1001 + users.size}", mail, name?.trim()?.ifEmpty { null } ?: mail.substringBefore('@'), salt, sha256(salt + password)).also { users[mail] = it }
        })
    }

    fun login(email: String?, password: String?): AuthResult {
        val u = users[email?.trim()?.lowercase().orEmpty()]
        if (u == null || password == null || sha256(u.salt + password) != u.hash) throw unauthorized("ایمیل یا رمز عبور اشتباه است", "INVALID_CREDENTIALS")
        return result(u)
    }

    /** Rotation: the old refresh and access tokens stop working. */
    fun refresh(refreshToken: String?): Tokens {
        val s = refreshToken?.let { byRefresh.remove(it) }?.takeIf { it.refreshExp >= now() } ?: throw unauthorized("نشست منقضی شده؛ دوباره وارد شوید", "INVALID_REFRESH_TOKEN")
        byAccess.remove(s.access)
        return issue(s.user)
    }

    fun logout(access: String) = byAccess.remove(access)?.also { byRefresh.remove(it.refresh) } != null

    /** The bearer's user; no token gives null (or 401 when required), a bad or expired one 401. */
    fun userFor(authorization: String?, required: Boolean): User? {
        val bearer = authorization?.takeIf { it.startsWith("Bearer ", true) }?.substring(7)?.trim()
        if (bearer.isNullOrEmpty()) return if (required) throw unauthorized("ابتدا وارد حساب شوید") else null
        return byAccess[bearer]?.takeIf { it.accessExp >= now() }?.user ?: throw unauthorized("نشست نامعتبر یا منقضی است")
    }

    // ---- catalogue ----
    fun item(id: Int) = items.find { it.id == id } ?: throw notFound("عنوان یافت نشد")
    val genres get() = items.flatMap { it.genres }.distinct()

    private fun meta(item: CatalogItem, epId: Int, e: ProgressEntry) = item.episodes.find { it.second.episodeId == epId }
        .let { ProgressMeta(e.positionSec, e.durationSec, epId, it?.first?.seasonNumber, it?.second?.episodeNumber, it?.second?.title) }
    private fun clock(s: Int) = if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%d:%02d".format(s / 60, s % 60)

    /** The item as the app gets it: absolute image URLs, this user's progress; full adds seasons. */
    fun view(item: CatalogItem, uid: String?, full: Boolean, media: String): CatalogItem {
        val mine = progress.filterKeys { it.userId == uid && it.itemId == item.id }.mapKeys { it.key.episodeId }
        val last = mine.maxByOrNull { it.value.updatedAtMs }
        // After a finished episode a series points at the next one.
        val next = last?.takeIf { item.type == "series" && it.value.completed }
            ?.let { l -> item.episodes.getOrNull(item.episodes.indexOfFirst { it.second.episodeId == l.key } + 1) }
        val pm = next?.let { (s, e) -> mine[e.episodeId]?.let { meta(item, e.episodeId, it) } ?: ProgressMeta(0, 0, e.episodeId, s.seasonNumber, e.episodeNumber, e.title) }
            ?: last?.let { meta(item, it.key, it.value) }
        val label = pm?.let {
            when {
                next != null && it.positionSec == 0 -> "قسمت بعد: فصل ${it.seasonNumber} قسمت ${it.episodeNumber}"
                next == null && last?.value?.completed == true -> "تماشا شده"
                item.type == "series" -> "ادامه‌ی فصل ${it.seasonNumber} قسمت ${it.episodeNumber} از ${clock(it.positionSec)}"
                else -> "ادامه از ${clock(it.positionSec)}"
            }
        }
        val seasons = if (!full) emptyList() else item.seasons.map { s ->
            s.copy(episodes = s.episodes.map { e ->
                val p = mine[e.episodeId]
                e.copy(image = "$media/${e.image.ifEmpty { item.cover }}", progress = p?.let { meta(item, e.episodeId, it) },
                    watched = p != null && (p.completed || p.durationSec > 0 && p.positionSec * 10 >= p.durationSec * 9), completed = p?.completed == true)
            })
        }
        return item.copy(poster = "$media/${item.poster}", cover = "$media/${item.cover}",
            seasonsCount = if (item.type == "series") item.seasons.size else null, seasons = seasons, progress = pm, continueLabel = label)
    }

    /** Titles this user is still watching, latest first. */
    private fun continuing(uid: String) = progress.entries.filter { it.key.userId == uid }.groupBy { it.key.itemId }
        .map { (id, l) -> item(id) to l.maxBy { it.value.updatedAtMs } }
        .filter { (item, last) -> !last.value.completed || item.type == "series" && item.episodes.last().second.episodeId != last.key.episodeId }
        .sortedByDescending { it.second.value.updatedAtMs }.map { it.first }

    fun home(uid: String?, media: String): HomeData {
        val rows = mutableListOf(Triple("hero", "ویژه", items.sortedByDescending { it.imdbRate ?: 0.0 }.take(3)))
        uid?.let(::continuing)?.takeIf { it.isNotEmpty() }?.let { rows += Triple("continue", "ادامه‌ی تماشا", it) }
        rows += Triple("movies", "فیلم‌ها", items.filter { it.type == "movie" })
        rows += Triple("series", "سریال‌ها", items.filter { it.type == "series" })
        rows += Triple("daily_pick", "پیشنهاد روز", listOf(items[(LocalDate.now().toEpochDay() % items.size).toInt()]))
        genres.forEach { g -> rows += Triple("genre", g, items.filter { g in it.genres }) }
        return HomeData(rows.mapIndexed { i, (type, title, l) -> HomeSection(i + 1, type, title, l.map { view(it, uid, false, media) }) })
    }

    /** A page of movies or series; the cursor is an opaque base64 offset. Returns the page and the next cursor. */
    fun page(type: String, limit: Int?, cursor: String?, genre: String?, uid: String?, media: String): Pair<ItemsPage, String?> {
        val from = if (cursor.isNullOrBlank()) 0 else runCatching { String(Base64.getUrlDecoder().decode(cursor)).removePrefix("o:").toInt() }
            .getOrNull()?.takeIf { it >= 0 } ?: throw ApiError(400, "INVALID_CURSOR", "صفحه نامعتبر است")
        val all = items.filter { it.type == type && (genre.isNullOrBlank() || it.genres.any { g -> g.contains(genre.trim(), true) }) }
        val slice = all.drop(from).take((limit ?: 20).coerceIn(1, 100))
        val next = from + slice.size
        return ItemsPage(slice.map { view(it, uid, false, media) }) to
            if (next < all.size) Base64.getUrlEncoder().withoutPadding().encodeToString("o:$next".toByteArray()) else null
    }

    private fun norm(s: String) = s.lowercase().replace('ي', 'ی').replace('ك', 'ک').replace('\u200c', ' ').replace(Regex("\\s+"), " ").trim()

    fun search(q: String, uid: String?, media: String) = norm(q).let { k ->
        SearchResult(if (k.isEmpty()) emptyList() else items.filter { norm(it.titleFa).contains(k) || norm(it.titleEn).contains(k) }
            .map { view(it, uid, false, media) }, q)
    }

    // ---- tickets ----
    fun ticket(purpose: String, itemId: Int, streamId: Int?, episodeId: Int?, api: String): MediaTicket {
        val item = item(itemId)
        val ok = { s: StreamMeta -> purpose == "play" || s.format != "hls" } // HLS plays but doesn't download
        val eps = item.episodes.map { it.second }
        val ep = when {
            episodeId != null -> eps.find { it.episodeId == episodeId } ?: throw notFound("قسمت یافت نشد")
            streamId != null -> eps.find { e -> e.streams.any { it.streamId == streamId } }
            else -> if (item.streams.isEmpty()) eps.firstOrNull() else null
        }
        val list = ep?.streams ?: item.streams
        val stream = (if (streamId == null) list.firstOrNull(ok) else list.find { it.streamId == streamId }) ?: throw notFound("کیفیت یافت نشد")
        if (!ok(stream)) throw invalid("این کیفیت قابل دانلود نیست", "NOT_DOWNLOADABLE")
        val jti = token(16)
        val t = Ticket(fileOf(stream), now() + if (purpose == "play") 6 * 3600 else 24 * 3600).also { tickets[jti] = it }
        val url = "$api/v1/media/${t.file}?t=$jti"
        return MediaTicket(jti, purpose, stream.format, t.expiresAt, url, url, item.id, ep?.episodeId, stream.streamId)
    }

    /** Video files need a live ticket for that same file (?t=jti); segments and images don't. */
    fun checkTicket(file: String, jti: String?) {
        if (file.substringAfterLast('.') !in setOf("mp4", "mkv", "m3u8")) return
        val t = tickets[jti.orEmpty()]
        if (t == null || t.file != file) throw ApiError(403, "FORBIDDEN", "دسترسی مجاز نیست")
        if (t.expiresAt < now()) throw ApiError(410, "TICKET_EXPIRED", "پیوند منقضی شده است")
    }

    // ---- progress ----
    fun saveProgress(uid: String, itemId: Int?, episodeId: Int, pos: Int?, dur: Int, completed: Boolean, clientAt: String?): ProgressRow {
        if (itemId == null || pos == null || pos < 0) throw invalid("item_id و position_sec لازم است")
        val item = item(itemId)
        if (item.type == "series" && episodeId == 0) throw invalid("episode_id لازم است")
        if (episodeId != 0 && item.episodes.none { it.second.episodeId == episodeId }) throw notFound("قسمت یافت نشد")
        progress[ProgressKey(uid, itemId, episodeId)] = ProgressEntry(pos, dur.coerceAtLeast(0), completed, clientAt, System.currentTimeMillis())
        return ProgressRow(itemId, episodeId, pos, dur.coerceAtLeast(0), if (completed) 1 else 0)
    }

    // ---- announcements (owner: the user, else the device, else "anon") ----
    private fun ids(m: ConcurrentHashMap<String, MutableSet<Int>>, owner: String) = m.computeIfAbsent(owner) { ConcurrentHashMap.newKeySet() }

    fun announcements(owner: String): AnnouncementsData {
        val r = ids(read, owner); val d = ids(dismissed, owner)
        val list = notices.sortedWith(compareBy<Announcement> { it.priority }.thenByDescending { it.createdAt }).map { it.copy(dismissed = it.id in d) }
        return AnnouncementsData(list, list.count { !it.dismissed && it.id !in r })
    }

    fun ack(owner: String, id: Int, dismiss: Boolean): AnnouncementAck {
        val a = notices.find { it.id == id } ?: throw notFound("اطلاعیه یافت نشد")
        ids(read, owner) += id
        if (dismiss && a.isDismissible) ids(dismissed, owner) += id
        return AnnouncementAck(true, id)
    }

    // ---- share: 10 points a share, 0 for a skip (which unlocks the gate for 6 h); the gate passes at 30 ----
    fun shareProgress(owner: String, device: String, root: String): ShareProgress = synchronized(this) {
        val s = shares.computeIfAbsent(owner) { Share(device) }
        val tier = BADGES.indexOfLast { s.points >= it.min }
        val next = BADGES.getOrNull(tier + 1)
        val iso = { t: Long -> if (t > now()) Instant.ofEpochSecond(t).toString() else null }
        val code = "T" + sha256(owner).take(7).uppercase()
        ShareProgress(s.deviceId, code, "$root/r/$code", s.points, tier, BADGES[tier], next?.let { ShareNextBadge(tier + 1, it.label, it.min, it.min - s.points) },
            s.shares, 0, s.points >= 30, true, iso(s.skipUntil), iso(s.suppressUntil), s.skips, "فقط شمار اشتراک‌ها نگه داشته می‌شود.")
    }

    fun shareClick(owner: String, device: String, messenger: String?, context: String?, root: String): ShareClickResult {
        if (messenger.isNullOrBlank()) throw invalid("messenger لازم است")
        val skipped = context == "skip" || messenger == "skip"
        val award = synchronized(this) {
            val s = shares.computeIfAbsent(owner) { Share(device) }
            if (skipped) { s.skips++; s.skipUntil = now() + 6 * 3600; 0 } else { s.shares++; s.points += 10; s.suppressUntil = now() + 86400; 10 }
        }
        return ShareClickResult(true, award, skipped, shareProgress(owner, device, root))
    }

    companion object {
        val BADGES = listOf(ShareBadge("none", "بدون نشان", 0), ShareBadge("bronze", "برنزی", 10), ShareBadge("silver", "نقره‌ای", 30), ShareBadge("gold", "طلایی", 60))
    }
}
