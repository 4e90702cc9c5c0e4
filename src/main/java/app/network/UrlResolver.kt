package app.network

import java.net.URI

object UrlResolver {
    private val localHosts = setOf("localhost", "127.0.0.1", "10.0.2.2", "::1", "[::1]")

    @JvmField
    @Volatile
    var useLocalProxy: Boolean = false

    fun resolveMediaUrl(apiBase: String, relativePath: String): String {
        // The leading slash goes first, so "/telravo/x" and "telravo/x" both give "x".
        val clean = relativePath.removePrefix("/")
        val path = if (clean.startsWith("telravo/", ignoreCase = true)) {
            clean.substring("telravo/".length)
        } else clean

        val host = runCatching { URI(apiBase).host?.lowercase() }.getOrNull()
        // Local hosts serve vod-stream and assets paths under public/
        val resolvedPath = if (host in localHosts || useLocalProxy) {
            // Example: "vod-stream.php?id=1" becomes "public/vod-stream.php?id=1"; "img/a.png" and
            // paths already under public/ stay as they are.
            if (path.startsWith("public/") || (!path.startsWith("vod-stream") && !path.startsWith("assets/"))) {
                path
            } else {
                "public/$path"
            }
        } else {
            // Remote: strip leading public/ from vod-stream and video_proxy paths
            val stripped = path.removePrefix("public/")
            // Only these two prefixes lose public/; "public/assets/x.png" is kept as is on remote
            // hosts.
            if (path.startsWith("public/vod-stream") || path.startsWith("public/video_proxy")) {
                stripped
            } else path
        }
        return "${apiBase.trimEnd('/')}/$resolvedPath"
    }

    fun resolveApiUrl(input: String?, apiBase: String): String {
        val raw = input?.trim().orEmpty()
        // Null or blank input returns an empty string without touching apiBase.
        if (raw.isEmpty()) return raw

        val apiRoot = apiBase.trimEnd('/').removeSuffix("/api")
        val apiHost = runCatching { URI(apiRoot).host?.lowercase() }.getOrNull()

        // A missing or unparsable API host is replaced by the default server root; a local one
        // (the stored api_base pointing at this machine) is kept.
        val baseRoot = if (apiHost == null || apiHost.isBlank()) {
            "https://media-api.example".trimEnd('/').ifBlank { apiRoot.trimEnd('/') }
        } else {
            apiRoot.trimEnd('/')
        }

        return try {
            when {
                raw.startsWith("http://", ignoreCase = true) || raw.startsWith("https://", ignoreCase = true) ->
                    rewriteUrl(raw, baseRoot)
                else -> resolveMediaUrl(baseRoot, raw)
            }
        } catch (e: Exception) {
            // Any parse failure returns the trimmed input unchanged instead of throwing.
            raw
        }
    }

    fun resolveDefaultApiUrl(input: String?): String {
        val current = resolveApiUrl(input, "https://media-api.example/api")
        return current
    }

    private fun rewriteUrl(urlString: String, apiBase: String): String {
        val uri = URI(urlString)
        val host = uri.host?.lowercase().orEmpty()
        val isLocalHost = host in localHosts
        val isProxyLocal = useLocalProxy
        var path = uri.path.orEmpty().ifEmpty { "/" }
        if (!path.startsWith("/")) path = "/$path"

        // Remove /telravo prefix
        val telravoRegex = "(?i)^/telravo(?=/|$)".toRegex()
        // Only a whole first segment matches: "/telravo" becomes "/", while "/telravox/a" is
        // untouched.
        path = path.replace(telravoRegex, "")
        if (path.isEmpty()) path = "/"

        if (isLocalHost || isProxyLocal) {
            // Local proxy-only exceptions
            if (path.startsWith("/vod-stream.php") || path.startsWith("/video_proxy.php")) {
                path = "/public$path"
            }
        } else {
            // Remote prod: strip leading /public if it targets vod/video_proxy
            if (path.startsWith("/public/vod-stream.php") || path.startsWith("/public/video_proxy.php")) {
                path = path.removePrefix("/public")
            }
        }

        val base = URI(apiBase)
        val baseHost = base.host?.lowercase().orEmpty()

        // Remote hosts keep their origin; only a changed path is written back
        if (!isLocalHost) {
            // The proxy flag can still change the path here, but the host stays; an unchanged path
            // returns the input string verbatim.
            return if (uri.path != path) {
                URI(uri.scheme, null, uri.host, uri.port, path, uri.query, uri.fragment).toString()
            } else urlString
        }

        // Local hosts are moved to the API server's root (from the stored api_base), under its root path
        val target = base
        // A root without a path leaves the path unchanged.
        val rewrittenPath = run {
            val basePath = target.path.orEmpty().trimEnd('/')
            if (basePath.isNotEmpty() && basePath != "/" && !path.startsWith(basePath)) {
                basePath + path
            } else path
        }

        val rebuilt = URI(
            target.scheme,
            null,
            target.host,
            target.port,
            rewrittenPath,
            uri.query,
            uri.fragment,
        )
        return rebuilt.toString()
    }
}
