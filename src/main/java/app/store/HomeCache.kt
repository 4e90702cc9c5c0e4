/*
 * Keeps one HomeData snapshot as JSON in private SharedPreferences. saveHomeData writes the JSON
 * and a timestamp in one edit, and loadHomeData returns the snapshot only while that timestamp is
 * under a day old.
 */
package app.store

import android.content.Context
import android.content.SharedPreferences
import `in`.telravo.app.data.model.HomeData
import kotlinx.serialization.json.Json

/**
 * 首页 JSON 缓存（SharedPreferences）。
 *
 * 策略：有效期 24h（从上次成功缓存起算）。
 *   - 有效缓存 → 直接返回。
 *   - 无缓存 / 过期 → 返回 null。
 */
class HomeCache(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("home_cache", Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }

    fun loadHomeData(): HomeData? {
        val savedAt = prefs.getLong("saved_at", 0L)
        // A missing timestamp reads as 0, so a cache that was never saved misses here.
        if (savedAt <= 0L) return null
        // The limit is 24*60*60*1000 = 86,400,000 ms, so an entry saved 25 hours ago is a miss.
        if (System.currentTimeMillis() - savedAt > 24 * 60 * 60 * 1000L) return null
        val raw = prefs.getString("home_json", null) ?: return null
        return runCatching { json.decodeFromString(HomeData.serializer(), raw) }.getOrNull()
    }
    // 解析异常当作未命中

    fun saveHomeData(data: HomeData) {
        prefs.edit()
            .putString("home_json", json.encodeToString(HomeData.serializer(), data))
            .putLong("saved_at", System.currentTimeMillis())
            .apply()
    }
}
