/*
 * Handles one answer to the share prompt. It reports the click to the server when a client is
 * given and copies any returned progress into ShareGate. It then writes the local outcome, updates
 * progress and statusMessage, and calls onUnlocked. The class exposes the same call as a suspend
 * lambda.
 */
package app.share

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.remote.ApiClient
import kotlinx.coroutines.CoroutineScope

suspend fun shareClickAction(
    api: ApiClient?,
    skipMode: String,
    gate: ShareGate,
    onUnlocked: () -> Unit,
    source: String,
    progress: MutableIntState,
    statusMessage: MutableState<String>,
) {
    if (api != null) {
        // runCatching turns a failed call into null, so the local steps below still run.
        val admission = runCatching { api.shareClick(skipMode, source, "tv") }.getOrNull()
        admission?.progress?.let { p ->
            gate.applySkipState(p.badgeTier, p.skipUntil, p.suppressUntil, p.gatePassed)
            gate.saveRefInfo(p.refCode, p.refUrl)
        }
    }
    // This runs after the server state is applied, so it wins: skip sets now plus 86,400,000 ms,
    // and share or copy marks the gate done whatever the server returned.
    if (skipMode == "skip") {
        // Ask again in one day.
        gate.prefs.edit().putLong("skip_until", System.currentTimeMillis() + 24 * 60 * 60 * 1000L).apply()
    } else {
        gate.prefs.edit().putBoolean("share_done", true).remove("skip_until").apply()
    }
    progress.intValue = if (gate.isUnlocked()) 1 else 0
    statusMessage.value =
        if (skipMode == "skip") "بعداً دوباره می‌پرسیم" else "اشتراک‌گذاری ثبت شد"
    onUnlocked()
}

/** shareClickAction as a coroutine body, for Java callers that launch it. */
class ShareClickAction(
    private val api: ApiClient?,
    private val skipMode: String,
    private val gate: ShareGate,
    private val onUnlocked: () -> Unit,
    private val source: String,
    private val progress: MutableIntState,
    private val statusMessage: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        shareClickAction(api, skipMode, gate, onUnlocked, source, progress, statusMessage)
}
