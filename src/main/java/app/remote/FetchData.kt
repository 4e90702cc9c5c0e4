package app.remote

import okhttp3.Request
import `in`.telravo.app.data.model.ApiResponse
import `in`.telravo.app.data.model.HomeData

internal suspend fun ApiClient.fetchData(suffix: String): HomeData {
  var sawTransient = false
  // Used only for comparison, so a working base that differs gets saved.
  val resolvedBase = runCatching { resolveApiBase() }.getOrDefault("https://media-api.example/api".trimEnd('/'))
  suspend fun send(base: String): HomeData {
    val builder = Request.Builder()
    builder.url("$base$suffix")
    builder.get()
    val request = builder.build()
    val client =
      if (base.isNotEmpty() && isLocalHost(base)) localClient else defaultClient()
    client.newCall(request).execute().use { response ->
      val raw = response.body?.string().orEmpty()
      // A non-blank code in the body wins; otherwise the status is used, e.g. 503 gives
      // "HTTP_503".
      if (response.code >= 500) {
        val code = runCatching {
          json.decodeFromString(ApiResponse.serializer(HomeData.serializer()), raw)
            .error?.code
        }.getOrNull()
        throw ApiException(
          code = code?.ifBlank { null } ?: "HTTP_${response.code}",
          message = "خطای داخلی سرور (${response.code})",
        )
      }
      val parsed =
        runCatching {
            json.decodeFromString(ApiResponse.serializer(HomeData.serializer()), raw)
          }
          .getOrNull()
        ?: throw ApiException(
          code = if (response.code >= 500) "HTTP_${response.code}" else "ERROR",
          message = "پاسخ نامعتبر از سرور (${response.code})",
        )
      val data = parsed.data
      // An envelope with ok false or null data fails even on 2xx.
      if (!parsed.ok || data == null) {
        throw ApiException(
          code = parsed.error?.code ?: "ERROR",
          message = parsed.error?.message ?: "خطای نامشخص (${response.code})",
        )
      }
      return data
    }
  }

  // Try every known base; the first one that answers is remembered for next time.
  for (base in candidateBases()) {
    try {
      val data = send(base)
      if (base != resolvedBase) rememberBase(base)
      return data
    } catch (e: Exception) {
      // A fatal error propagates at once instead of trying the next base; transient errors are
      // only noted so one session refresh can follow.
      if (isClientError(e)) throw e
      if (isRetryable(e)) sawTransient = true
    }
  }
  // After a transient failure, refresh the session once and retry with the current base.
  if (sawTransient && refreshSession()) {
    try {
      return send(resolveApiBase())
    } catch (e: Exception) {
      if (isClientError(e)) throw e
    }
  }
  throw ApiException("NETWORK", "اتصال برقرار نشد")
}
