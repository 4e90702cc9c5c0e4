package `in`.telravo.app

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.store.dataStore
import `in`.telravo.app.testing.StandIn
import kotlinx.coroutines.runBlocking

/**
 * Robolectric creates `Test` + the manifest's application class when it exists: the app as the
 * manifest starts it, after the stored `api_base` setting is pointed at the stand-in server.
 */
class TestTelravoApp : TelravoApp() {
    override fun onCreate() {
        runBlocking {
            dataStore.edit { it.clear(); it[stringPreferencesKey("api_base")] = StandIn.server.base }
        }
        super.onCreate()
    }
}
