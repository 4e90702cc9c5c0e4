package app.auth

import app.store.SettingsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the stored access token as a bearer, and the device id, to every request of the API client. */
class AuthInterceptor(private val sessionStore: SettingsStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val (token, deviceId) = runBlocking { sessionStore.tokenFlow.first() to sessionStore.deviceFlow.first() }
        val request = chain.request().newBuilder().apply {
            if (!token.isNullOrBlank()) header("Authorization", "Bearer $token")
            if (!deviceId.isNullOrBlank()) header("X-Device-Id", deviceId)
        }.build()
        return chain.proceed(request)
    }
}
