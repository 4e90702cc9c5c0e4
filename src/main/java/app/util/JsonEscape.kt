/*
 * Doubles backslashes before escaping quotes, so the added backslashes stay single.
 */
package app.util

fun escapeJson(s: String): String {
    return s.replace("\\", "\\\\").replace("\"", "\\\"")
}
