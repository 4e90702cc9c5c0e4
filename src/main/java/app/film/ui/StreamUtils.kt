/*
 * Ranks, classifies and labels stream entries and picks one from a list by a preference chain;
 * normalizeVariant feeds streamTitle, and URL resolution is passed through to UrlResolver.
 */
package app.film.ui

import app.network.UrlResolver
import util.toLocalDigits
import `in`.telravo.app.data.model.StreamMeta

object StreamUtils {

// Known qualities, best first; anything unknown ranks as the last one
internal val qualityOrder = listOf("2160p", "1080p", "720p", "480p", "other")

/**
 * Input is trimmed and lowercased first: " 1080P " ranks 1, while "360p" falls back to rank 4, the
 * same as "other".
 */
internal fun qualityRank(value: String): Int {
    val normalized = value.trim().lowercase()
    val index = qualityOrder.indexOf(normalized)
    return if (index >= 0) index else qualityOrder.lastIndex
}

internal fun normalizeVariant(meta: StreamMeta): String {
    val v = meta.variant.trim().lowercase()
    return when {
        // Branch order decides mixed values: "hardsub dubbed" matches "dub" first and becomes
        // "dubbed"; unmatched values are returned lowercased.
        v.isBlank() -> "softsub"
        v == "dubbed" || v.contains("dub") || v.contains("دوبله") -> "dubbed"
        v == "hardsub" || v.contains("hard") || v.contains("هارد") -> "hardsub"
        v == "raw" -> "raw"
        v == "softsub" || v.contains("soft") || v.contains("زیرنویس") -> "softsub"
        else -> v
    }
}

// Picks by stream id, then by quality and variant, then by quality alone, else the first stream
internal fun selectStream(
    streamId: Int,
    preferredQuality: String,
    preferredVariant: String,
    streams: List<StreamMeta>,
): StreamMeta? {
    // Empty input gives null; otherwise the result is never null because the last branch takes the
    // first stream.
    if (streams.isEmpty()) return null
    val quality = preferredQuality.trim()
    val variant = preferredVariant.trim()
    // An id of zero or less skips the id lookup.
    val streamIdMatch = if (streamId > 0) streams.firstOrNull { it.streamId == streamId } else null
    // A blank preferred quality disables both quality matches; a blank preferred variant lets any
    // variant match.
    val exactMatch = streams.firstOrNull {
        quality.isNotEmpty() && it.quality.trim().equals(quality, ignoreCase = true) &&
            (variant.isEmpty() || it.variant.trim().equals(variant, ignoreCase = true))
    }
    val qualityMatch = streams.firstOrNull {
        quality.isNotEmpty() && it.quality.trim().equals(quality, ignoreCase = true)
    }
    return when {
        streamIdMatch != null -> streamIdMatch
        exactMatch != null -> exactMatch
        qualityMatch != null -> qualityMatch
        else -> streams.first()
    }
}

internal fun qualityLabel(meta: StreamMeta): String {
    // Blank quality becomes "other"; known qualities map to fixed labels and any other text goes
    // through toLocalDigits.
    val label = meta.quality.trim().ifBlank { "other" }
    return when (label.lowercase()) {
        "2160p" -> "۲۱۶۰p"; "1080p" -> "۱۰۸۰p"; "720p" -> "۷۲۰p"; "480p" -> "۴۸۰p"
        "other", "" -> "کیفیت دیگر"; else -> toLocalDigits(label)
    }
}

internal fun streamTitle(meta: StreamMeta): String = listOf(
    if (normalizeVariant(meta) == "dubbed") "دوبله" else "زیرنویس",
    qualityLabel(meta)
).joinToString(" · ")

// A ticket URL made absolute against the API base (UrlResolver's rules)
internal fun resolveUrl(url: String, apiBase: String): String = UrlResolver.resolveApiUrl(url, apiBase)

// Both built-in bases are the same
internal val useDefaultApi = true
}
