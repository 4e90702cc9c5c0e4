/*
 * Tests ApiClient against StandIn.server and against local servers that refuse connections or
 * answer 503. The tests cover the install report sent at start, bootstrap signature checks, and
 * applying the bootstrap's base and mirrors. They also cover the route map, each endpoint's
 * result, fail-over between bases, and what a successful, unreachable or refused token refresh
 * does to the stored session. All tests share the application's SettingsStore, so several first
 * overwrite the base, endpoints or tokens they depend on.
 */
package app.remote

import androidx.test.core.app.ApplicationProvider
import app.bootstrap.BootstrapVerifier
import app.errors.ErrorMessageSanitizer
import app.network.UrlResolver
import com.sun.net.httpserver.HttpServer
import `in`.telravo.app.TelravoApp
import `in`.telravo.app.data.model.ProgressPayload
import `in`.telravo.app.testing.StandIn
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's ApiClient (TelravoApp.api, or one built the same way) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()
    private val store = app.settingsStore
    private val base = StandIn.server.base

    @Test
    fun startReportsTheInstall() = runBlocking {
        val deviceId = store.ensureDeviceId()
        val deadline = System.currentTimeMillis() + 10_000
        // The install report runs from the app's start, not from this test, so the test polls the
        // stored flag for up to ten seconds.
        while (!store.isInstallReported() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertTrue(store.isInstallReported())
        // StandIn records each install body, and one of them must carry this device's id.
        assertTrue(StandIn.server.installs.any { it["device_id"]?.jsonPrimitive?.content == deviceId })
    }

    @Test
    fun bootstrapIsVerifiedAndApplied() = runBlocking {
        val data = app.api.fetchBootstrap(forceRefresh = true)
        assertTrue(app.api.checkActiveServer(force = true))
        assertTrue(BootstrapVerifier.verifySignature(data))
        // Changing only activeApiBase must fail verification, which shows the signature covers
        // that field.
        assertFalse(BootstrapVerifier.verifySignature(data.copy(activeApiBase = "http://localhost:1/api")))
        app.api.applyBootstrap(data)
        assertEquals(base, store.apiBase.first())
        // Applying the bootstrap stores its base and leaves the mirror list holding just that
        // base.
        assertEquals(listOf(base), store.getApiMirrors())
    }

    @Test
    fun routeMapPathIsUsed() = runBlocking {
        // Maps the movies route to the series path, so a movies call that returns only series
        // items shows the map is read.
        store.saveRouteMap(mapOf("movies" to "v1/series"))
        val page = ApiClient(store).movies(genre = null, limit = 5)
        assertTrue(page.items.isNotEmpty() && page.items.all { it.type == "series" })
    }

    @Test
    fun everyCallReturnsWhatTheStandInHolds() = runBlocking {
        val api = app.api
        val reg = api.register("net@example.com", "secret1", "Net")
        assertEquals("Net", reg.user.name)
        val auth = api.login("net@example.com", "secret1")
        // The tokens are stored so that the later calls in this test carry them.
        store.saveTokens(auth.tokens.accessToken, auth.tokens.refreshToken)

        assertTrue(api.home().sections.any { it.type == "hero" && it.items.isNotEmpty() })
        assertTrue(api.fallbackHome().sections.map { it.type }.containsAll(listOf("hero", "movies", "series")))
        assertEquals(2, api.movies(null, null, 2).items.size)
        assertTrue(api.series(genre = "درام", limit = 10).items.map { it.id }.containsAll(listOf(201, 202)))
        assertTrue("درام" in api.genres().genres)
        assertEquals(listOf(202), api.search("Cold").items.map { it.id })
        assertEquals(2, api.detail(201).seasons.size)

        val ticket = api.play(101, 1002, null)
        assertEquals(1002, ticket.streamId)
        // Resolving the ticket url against the current base must leave it unchanged.
        assertEquals(ticket.url, UrlResolver.resolveApiUrl(ticket.url, api.resolveApiBase()))
        assertEquals("download", api.download(102, null).purpose)
        assertEquals(95, api.reportProgress(ProgressPayload(itemId = 101, positionSec = 95, durationSec = 600))!!.progress!!.positionSec)
        api.logTraffic(4321, "stream_bytes", ticket.jti)
        // StandIn records logged traffic, and one entry must hold the 4321 bytes sent here.
        assertTrue(StandIn.server.traffic.any { it["bytes"]?.jsonPrimitive?.content == "4321" })

        assertEquals(3, api.announcements().items.size)
        assertTrue(api.acknowledgeAnnouncement(1, true).accepted)
        assertTrue(api.announcements().items.first { it.id == 1 }.dismissed)
        assertEquals(10, api.shareClick("copy", "grow", "tv").pointsAwarded)
        assertEquals(10, api.shareProgress().points)
        assertTrue(api.logout()!!.revoked)
    }

    @Test
    fun transientFailuresMoveToTheNextBase() = runBlocking {
        // Binds a free port and closes it at once, leaving a port that then refuses connections.
        val refused = ServerSocket(0).use { it.localPort }
        val hits = AtomicInteger()
        val unavailable = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Answers every request with 503 and no body (length -1), counting the hits.
            createContext("/") { it.sendResponseHeaders(503, -1); hits.incrementAndGet(); it.close() }
            start()
        }
        try {
            // The refused port is the stored base, and the 503 server comes before StandIn in the
            // endpoint list, so the call succeeds only after passing both failures.
            store.saveApiBase("http://127.0.0.1:$refused/api")
            store.saveApiEndpoints(listOf("http://127.0.0.1:${unavailable.address.port}/api", base))
            assertTrue("درام" in ApiClient(store).genres().genres)
            assertTrue(hits.get() > 0)
            // The base that finally answered is saved, so later calls start there.
            assertEquals(base, store.apiBase.first())
        } finally {
            unavailable.stop(0)
        }
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheCallRetried() = runBlocking {
        val auth = app.api.register("refresh@example.com", "secret1", null)
        // An access token the server rejects forces the 401-then-refresh path, with a refresh
        // token that is still valid.
        store.saveTokens("expired", auth.tokens.refreshToken)
        val saved = app.api.reportProgress(ProgressPayload(itemId = 102, positionSec = 30))
        assertEquals(30, saved!!.progress!!.positionSec)
        // Both stored tokens change, so the refresh also replaced the refresh token.
        assertNotEquals("expired", store.tokenFlow.first())
        assertNotEquals(auth.tokens.refreshToken, store.refreshTokenFlow.first())
    }

    @Test
    fun refreshThatCannotConnectKeepsTheSession() = runBlocking {
        val auth = app.api.register("offline@example.com", "secret1", null)
        store.saveTokens("expired", auth.tokens.refreshToken)
        // The call fails over to the stand-in and gets 401; the refresh goes to the stored base, which refuses
        store.saveApiBase("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api")
        store.saveApiEndpoints(listOf(base))
        // The call is expected to fail, so it is wrapped in runCatching. Only the stored refresh
        // token is checked afterwards.
        runCatching { ApiClient(store).reportProgress(ProgressPayload(itemId = 102, positionSec = 30)) }
        assertEquals(auth.tokens.refreshToken, store.refreshTokenFlow.first())
    }

    @Test
    fun refusedRefreshEndsTheSessionAndClientErrorsAreThrownAtOnce() = runBlocking {
        // With a refresh token the server rejects, the call ends with the UNAUTHORIZED code and
        // the stored access token is cleared.
        store.saveTokens("expired", "revoked")
        val e = runCatching { app.api.reportProgress(ProgressPayload(itemId = 102, positionSec = 30)) }.exceptionOrNull()
        assertEquals("UNAUTHORIZED", (e as ApiException).code)
        assertNull(store.tokenFlow.first())
        try {
            // An unknown id gives NOT_FOUND, and the sanitizer turns that code into its
            // user-facing message instead of the fallback text.
            app.api.detail(999)
            fail()
        } catch (e: ApiException) {
            assertEquals("NOT_FOUND", e.code)
            assertEquals("عنوان یافت نشد", ErrorMessageSanitizer.sanitizeMessage(e, "خطا"))
        }
    }
}
