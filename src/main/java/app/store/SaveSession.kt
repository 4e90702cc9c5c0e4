package app.store

import androidx.datastore.preferences.core.MutablePreferences

/** The DataStore edit that stores a signed-in session: both tokens, the user id and the display name. */
class SaveSession(
    private val store: SettingsStore,
    private val accessToken: String,
    private val refreshToken: String,
    private val userId: String,
    private val userName: String?,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[store.accessTokenKey] = accessToken
        prefs[store.refreshTokenKey] = refreshToken
        prefs[store.userIdKey] = userId
        if (userName == null) prefs.remove(store.userNameKey) else prefs[store.userNameKey] = userName
    }
}
