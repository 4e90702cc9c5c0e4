/*
 * Wraps the shared "settings" DataStore with typed keys, and every value is stored as a string:
 * flags as "1", numbers as decimal text, lists and maps as JSON. The flows re-map each Preferences
 * snapshot, while the suspend getters read one snapshot through first() and fall back to a default
 * or an empty result when a value is missing or unparseable. Each writer runs a single edit
 * transaction. The internal keys let other code in the same module read or edit those entries
 * directly.
 */
package app.store

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * 轻量本地设置 / 身份持久化（DataStore Preferences）。
 *
 * 存：device_id、access/refresh token、API 基址、用户信息、路由表、下载设置等。
 */
class SettingsStore(internal val context: Context) {

    private val json = Json { ignoreUnknownKeys = true }

    private val deviceIdKey = stringPreferencesKey("device_id")
    internal val accessTokenKey = stringPreferencesKey("access_token")
    internal val refreshTokenKey = stringPreferencesKey("refresh_token")
    private val apiBaseKey = stringPreferencesKey("api_base")
    internal val userIdKey = stringPreferencesKey("user_id")
    internal val userNameKey = stringPreferencesKey("user_name")
    private val routeMapKey = stringPreferencesKey("route_map_json")
    private val apiMirrorsKey = stringPreferencesKey("api_mirrors_json")

    // 下载设置
    internal val dlChannelsKey = stringPreferencesKey("dl_channels")
    internal val dlWifiOnlyKey = stringPreferencesKey("dl_wifi_only")
    internal val dlScheduleEnabledKey = stringPreferencesKey("dl_schedule_enabled")
    internal val dlScheduleStartKey = stringPreferencesKey("dl_schedule_start_min")
    internal val dlScheduleEndKey = stringPreferencesKey("dl_schedule_end_min")

    private val dismissedAnnouncementsKey =
        stringPreferencesKey("dismissed_announcements_json")

    // 首次安装来源归因
    private val installReportedKey =
        stringPreferencesKey("install_reported")
    private val installSourceKey = stringPreferencesKey("install_source")
    private val installCampaignKey = stringPreferencesKey("install_campaign")

    // 最近一次搜索
    private val searchQueryKey = stringPreferencesKey("search_query")
    private val searchCategoryKey = stringPreferencesKey("search_category")

    /**
     * These flows map the whole snapshot, so they can emit again when only unrelated keys change;
     * settingsState adds distinctUntilChanged to drop consecutive states that compare equal.
     */
    val deviceFlow: Flow<String?> = context.dataStore.data.map { it[deviceIdKey] }
    val apiBase: Flow<String?> = context.dataStore.data.map { it[apiBaseKey] }
    val tokenFlow: Flow<String?> = context.dataStore.data.map { it[accessTokenKey] }
    val refreshTokenFlow: Flow<String?> = context.dataStore.data.map { it[refreshTokenKey] }
    val downloadSettingsFlow: Flow<SettingsState> =
        context.dataStore.data.map { prefs ->
            SettingsState(
                dlChannels = prefs[dlChannelsKey],
                dlWifiOnly = prefs[dlWifiOnlyKey],
                dlScheduleEnabled = prefs[dlScheduleEnabledKey],
                dlScheduleStart = prefs[dlScheduleStartKey],
                dlScheduleEnd = prefs[dlScheduleEndKey],
            )
        }
    val announcementFlow: Flow<String?> = context.dataStore.data.map { it[dismissedAnnouncementsKey] }
    /**
     * Reported is true only for the exact string "1"; the source passes through raw, without the
     * "unknown" fallback that getInstallSource applies.
     */
    val installFlow: Flow<Pair<Boolean, String?>> = context.dataStore.data.map {
        (it[installReportedKey] == "1") to it[installSourceKey]
    }
    val userFlow: Flow<Pair<String?, String?>> = context.dataStore.data.map {
        it[userIdKey] to it[userNameKey]
    }
    val settingsState: Flow<SettingsState> =
        downloadSettingsFlow.distinctUntilChanged()

    suspend fun isInstallReported(): Boolean =
        context.dataStore.data.first()[installReportedKey] == "1"

    /**
     * A missing source and a blank one both come back as "unknown".
     */
    suspend fun getInstallSource(): String =
        context.dataStore.data.first()[installSourceKey]?.takeIf { it.isNotBlank() } ?: "unknown"

    suspend fun getInstallCampaign(): String? =
        context.dataStore.data.first()[installCampaignKey]?.takeIf { it.isNotBlank() }

    /**
     * 读取或生成 device_id。为空或为 "pending" 时生成新的 ID 并持久化。
     */
    suspend fun ensureDeviceId(): String {
        var result: String? = null
        // Checking and creating inside one edit makes this a single transaction, so concurrent
        // callers end up with the same stored ID.
        context.dataStore.edit { mutablePrefs ->
            val existing = mutablePrefs[deviceIdKey]
            // A missing, blank or "pending" value is treated as absent, so a placeholder gets
            // replaced by a real ID.
            if (existing.isNullOrBlank() || existing == "pending") {
                // A UUID without hyphens has 32 hex characters; keeping 16 gives a 20-character ID
                // made of "dev_" plus 16 hex digits.
                val fresh = "dev_" + UUID.randomUUID().toString().replace("-", "").take(16)
                mutablePrefs[deviceIdKey] = fresh
                result = fresh
            } else {
                result = existing
            }
        }
        // Both branches assign result inside the edit block, so it is set once edit returns.
        return result!!
    }

    suspend fun clearAllPrefs() {
        // This removes every key, including device_id, the tokens and the install flag, so the
        // next ensureDeviceId call creates a new ID.
        context.dataStore.edit { it.clear() }
    }

    suspend fun getDismissedAnnouncements(): Set<Int> {
        val raw = context.dataStore.data.first()[dismissedAnnouncementsKey]
        return try {
            // The value is stored as a JSON list of ints, and turning it into a set collapses
            // duplicates; unreadable JSON gives an empty set instead of an error.
            if (raw == null) emptySet() else json.decodeFromString(ListSerializer(Int.serializer()), raw).toSet()
        } catch (t: Throwable) {
            emptySet()
        }
    }

    /** 并发通道数，默认 6；合法范围约束到 [1,8]。 */
    suspend fun getDownloadChannels(): Int {
        val storedChannels = context.dataStore.data.first()[dlChannelsKey]
        // For example, "12" becomes 8, "0" becomes 1, and "abc" or a missing value gives 6.
        return storedChannels?.toIntOrNull()?.coerceIn(1, 8) ?: 6
    }

    /** 是否仅 WiFi 下载，默认 false。 */
    suspend fun isWifiOnly(): Boolean = context.dataStore.data.first()[dlWifiOnlyKey] == "1"

    // === 计划任务：时间窗口，本地时间分钟数 ===
    suspend fun isScheduleEnabled(): Boolean =
        context.dataStore.data.first()[dlScheduleEnabledKey] == "1"

    /**
     * Start is clamped to 0..1380 while end allows up to 1440, so a stored "1500" reads as 1380
     * for start and 1440 for end; a missing start means 0, which is midnight.
     */
    suspend fun getScheduleStartMinutes(): Int =
        context.dataStore.data.first()[dlScheduleStartKey]?.toIntOrNull()?.coerceIn(0, 1380) ?: 0

    // 默认 07:00
    suspend fun getScheduleEndMinutes(): Int =
        context.dataStore.data.first()[dlScheduleEndKey]?.toIntOrNull()?.coerceIn(0, 1440) ?: 420

    /**
     * 分流路由表（route → baseUrl）。
     */
    suspend fun getRouteMap(): Map<String, String> {
        // A missing key returns an empty map before any decoding, and corrupt JSON also gives an
        // empty map.
        val raw = context.dataStore.data.first()[routeMapKey] ?: return emptyMap()
        return try {
            json.decodeFromString(
                MapSerializer(String.serializer(), String.serializer()),
                raw,
            )
        } catch (t: Throwable) {
            emptyMap()
        }
    }

    /**
     * API 镜像列表。
     */
    suspend fun getApiMirrors(): List<String> {
        // This reads the JSON list that saveApiEndpoints writes; a missing or unreadable value
        // gives an empty list.
        val raw = context.dataStore.data.first()[apiMirrorsKey] ?: return emptyList()
        return try {
            json.decodeFromString(ListSerializer(String.serializer()), raw)
        } catch (t: Throwable) {
            emptyList()
        }
    }

    /**
     * Writes the exact "1" that isInstallReported and installFlow test for.
     */
    suspend fun setInstallReported() {
        context.dataStore.edit { it[installReportedKey] = "1" }
    }

    suspend fun saveApiBase(base: String) {
        context.dataStore.edit { it[apiBaseKey] = base }
    }

    /**
     * Replaces the whole mirror list rather than merging into it; an empty list is stored as "[]".
     */
    suspend fun saveApiEndpoints(urls: List<String>) {
        context.dataStore.edit {
            it[apiMirrorsKey] = json.encodeToString(ListSerializer(String.serializer()), urls)
        }
    }

    /**
     * Overwrites the whole route map, so any route left out of the map is dropped.
     */
    suspend fun saveRouteMap(map: Map<String, String>) {
        context.dataStore.edit {
            it[routeMapKey] = json.encodeToString(MapSerializer(String.serializer(), String.serializer()), map)
        }
    }

    /**
     * Both tokens are written in one edit, so readers see either the old pair or the new pair,
     * never a mix.
     */
    suspend fun saveTokens(accessToken: String, refreshToken: String) {
        context.dataStore.edit {
            it[accessTokenKey] = accessToken
            it[refreshTokenKey] = refreshToken
        }
    }

    suspend fun dismissAnnouncement(id: Int) {
        // Adding to the current set means a repeated id changes nothing; if the stored JSON is
        // unreadable, the read gives an empty set and this write replaces the old value with just
        // this id.
        val dismissed = getDismissedAnnouncements() + id
        context.dataStore.edit {
            it[dismissedAnnouncementsKey] = json.encodeToString(ListSerializer(Int.serializer()), dismissed.toList())
        }
    }

    suspend fun saveSearchQuery(query: String, category: String?) {
        context.dataStore.edit {
            it[searchQueryKey] = query
            // A null category removes the stored one, so the previous search's category does not
            // stay attached to the new query.
            if (category == null) it.remove(searchCategoryKey) else it[searchCategoryKey] = category
        }
    }
}
