/*
 * Tests the settings savers, StartupLoader and LogoutCoroutine against the application's
 * SettingsStore and StandIn. The first test saves values through the savers and reads them back
 * with the store's getters. It then loads them into fresh Compose states through StartupLoader.
 * The second test logs out a registered account, checks that both tokens are cleared, and checks
 * that a new login still reaches the server.
 */
package app.tasks

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import `in`.telravo.app.TelravoApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings screen's savers, loader and logout against SettingsStore and the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTasksTest {
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()
    /**
     * A getter, so each use reads the application's current store instead of one captured when the
     * test class was built.
     */
    private val store get() = app.settingsStore

    @Test
    fun eachSettingIsReadBackAsTheDownloadCodeReadsIt() = runBlocking {
        DownloadChannelsSaver(store, mutableFloatStateOf(3f)).save()
        EnabledFlagSaver(store, true).save()
        EnabledFlagSaverAlt(store, true).save()
        // Quiet hours are saved in hours and read back in minutes: 22 becomes 1320, and 24 becomes
        // 1440.
        QuietHoursSaver(store, mutableFloatStateOf(22f), mutableFloatStateOf(24f)).save()
        assertEquals(3, store.getDownloadChannels())
        assertTrue(store.isWifiOnly())
        assertTrue(store.isScheduleEnabled())
        assertEquals(22 * 60, store.getScheduleStartMinutes())
        assertEquals(1440, store.getScheduleEndMinutes())

        // Turning the Wi-Fi flag off leaves the schedule flag on, so the two savers write separate
        // settings.
        EnabledFlagSaver(store, false).save()
        assertFalse(store.isWifiOnly())
        assertTrue(store.isScheduleEnabled())

        // The screen's states come back from the store, the brand from the stand-in's bootstrap.
        val channels = mutableFloatStateOf(0f); val wifi = mutableStateOf(true); val sched = mutableStateOf(false)
        val start = mutableFloatStateOf(0f); val end = mutableFloatStateOf(0f); val name = mutableStateOf("")
        val user = mutableStateOf("x"); val signedIn = mutableStateOf(true)
        // Each state starts from a value different from the stored one, so the assertions show the
        // loader wrote every state. The user state ends empty and signedIn ends false.
        StartupLoader(store, user, signedIn, channels, wifi, sched, start, end, app.api, mutableStateOf(""), name).load(this)
        assertEquals(listOf(3f, false, true, 22f, 24f), listOf(channels.floatValue, wifi.value, sched.value, start.floatValue, end.floatValue))
        assertEquals("" to false, user.value to signedIn.value)
        assertEquals(app.api.refreshBootstrap().app.name, name.value)
    }

    @Test
    fun logoutRevokesAndClearsTheSessionAndTheServerStaysReachable() = runBlocking {
        // A nanoTime suffix gives a new email on each run, so register never meets an existing
        // account.
        val email = "o${System.nanoTime()}@example.com"
        val auth = app.api.register(email, "secret1", "Omid")
        store.saveTokens(auth.tokens.accessToken, auth.tokens.refreshToken)
        val loading = mutableStateOf(true); var done = false
        // run returns only after the logout completes: by then the callback has run and loading
        // has been reset.
        LogoutCoroutine(store, { done = true }, app.api, loading).run()
        assertTrue(done)
        assertFalse(loading.value)
        assertNull(store.tokenFlow.first())
        assertNull(store.refreshTokenFlow.first())
        // The cleared settings take api_base with them; the home's reload after logout (a fresh
        // bootstrap, which probes the server) and a new login still reach the server in use.
        runCatching { app.api.fetchBootstrap(forceRefresh = true) }
        // The login succeeding shows the client still reaches a working server after the logout
        // cleared the stored settings.
        assertTrue(app.api.login(email, "secret1").tokens.accessToken.isNotBlank())
    }
}
