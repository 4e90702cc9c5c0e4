/*
 * Decides what error text a user may see: only an ApiException's trimmed message can pass, and a
 * blank one, or one that looks like it holds an IP address, URL, path or network error, gives the
 * caller's fallback instead.
 */
package app.errors

import app.remote.ApiException

object ErrorMessageSanitizer {
    /**
     * Matches four dot-separated runs of one to three digits, with no range check on each run.
     */
    private val ipAddressRegex = Regex("""\b\d{1,3}(?:\.\d{1,3}){3}\b""")

    private val errorKeywords = listOf(
        "http://",
        "https://",
        "Unable to resolve",
        "Failed to connect",
        "failed to connect",
        "ECONNREFUSED",
        "ENETUNREACH",
        "ETIMEDOUT",
        "UnknownHost",
        "SocketTimeout",
        "SSLHandshake",
        "CLEARTEXT",
        "javax.net",
        "java.net",
        "okhttp",
        "ExoPlayback",
        "Source error",
        "Response code",
        "FileNotFound",
        "/data/",
        "/storage/",
    )

    fun sanitizeMessage(error: Exception?, fallback: String): String {
        // Null and every other exception type give the fallback.
        if (error !is ApiException) return fallback

        val raw = error.message?.trim().orEmpty()
        if (raw.isBlank()) return fallback

        // Messages exposing IP addresses, URLs or internal details are replaced by the fallback.
        if (ipAddressRegex.containsMatchIn(raw)) return fallback
        val lower = raw.lowercase()
        if (errorKeywords.any { key -> lower.contains(key.lowercase()) }) return fallback
        if (lower.contains(".php") || lower.contains("/api/") || lower.contains("://")) return fallback

        return raw
    }
}
