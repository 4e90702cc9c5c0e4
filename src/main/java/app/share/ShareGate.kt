/*
 * Keeps the share-gate state in private SharedPreferences: whether sharing is done, a skip
 * deadline and referral info. Server progress fills it, and isUnlocked reads it.
 */
package app.share

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale

class ShareGate(context: Context) {
    val prefs = context.applicationContext.getSharedPreferences("share_gate_v2", Context.MODE_PRIVATE)

    init {
        // Carries a true share_done over from the v1 store, only when v2 has no value of its own.
        val old = context.applicationContext.getSharedPreferences("share_gate_v1", Context.MODE_PRIVATE)
        if (!prefs.contains("share_done") && old.getBoolean("share_done", false)) {
            prefs.edit().putBoolean("share_done", true).apply()
        }
    }

    fun isUnlocked(): Boolean {
        if (prefs.getBoolean("share_done", false)) return true
        val until = prefs.getLong("skip_until", 0L)
        return until > System.currentTimeMillis()
    }

    fun applySkipState(badgeTier: Int, skipUntilRaw: String?, suppressUntilRaw: String?, gatePassed: Boolean) {
        // A badge tier of 2 or more, or a server pass, unlocks for good and drops any pending
        // skip.
        if (gatePassed || badgeTier >= 2) {
            prefs.edit().putBoolean("share_done", true).remove("skip_until").apply()
            return
        }
        val until =
            maxOf(
                parseTimestamp(skipUntilRaw),
                parseTimestamp(suppressUntilRaw),
            )
        // The later of the two deadlines is stored only if it is still in the future; otherwise
        // any existing skip_until stays as it is.
        prefs.edit().apply {
            if (until > System.currentTimeMillis()) putLong("skip_until", until)
        }.apply()
    }

    fun saveRefInfo(refCode: String?, refUrl: String?) {
        prefs.edit()
            .putString("ref_code", refCode)
            .putString("ref_url", refUrl)
            .apply()
    }
}

// An ISO-8601 server time in epoch milliseconds; a missing or unreadable one counts as 0 (past).
private fun parseTimestamp(raw: String?): Long =
    raw?.let { runCatching { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(it)?.time }.getOrNull() } ?: 0L
