/*
 * Tests HomeViewModel, created through the factory the home route uses, against StandIn and
 * against failing or stopped servers. The await extension pumps the paused main looper so the
 * model's coroutines progress, then asserts the condition and includes the state in the failure
 * message. The checks compare the loaded data with a direct home call and with the HomeCache copy.
 * They also cover the modal, banner and unread count derived from announcements, dismissal, the
 * fallback home and the cached home shown while offline.
 */
package app.home

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.remote.ApiClient
import app.store.HomeCache
import `in`.telravo.app.TelravoApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** The home view model as the home route builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()
    private val store = app.settingsStore

    private fun home(api: ApiClient = app.api) = HomeViewModelFactory(app, api, store).create(HomeViewModel::class.java)

    /** Runs the main looper until [done] holds for the view model's state. */
    private fun HomeViewModel.await(done: (HomeUiState) -> Boolean): HomeUiState {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done(uiState.value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return uiState.value.also { assertTrue("state: $it", done(it)) }
    }

    @Test
    fun homeShowsTheStandInsCatalogueBrandAndAnnouncements() {
        val state = home().await { !it.loading && it.announcements.isNotEmpty() }
        assertEquals(runBlocking { app.api.home() }, state.data)
        assertEquals(state.data, HomeCache(app).loadHomeData())
        assertEquals("تلراوو", state.appName)
        assertTrue(state.logoUrl.endsWith("/logo.png"))
        assertNull(state.bootstrapWarning)
        // With StandIn's announcements, id 3 becomes the modal and id 2 the banner, and all three
        // count as unread.
        assertEquals(3, state.activeModal?.id)
        assertEquals(2, state.activeBanner?.id)
        assertEquals(3, state.unreadAnnouncements)
    }

    @Test
    fun dismissingAnAnnouncementAcknowledgesItAndRecomputesTheState() {
        runBlocking { store.ensureDeviceId() }
        val vm = home()
        val modal = vm.await { it.activeModal != null }.activeModal!!
        vm.dismissAnnouncement(modal)
        val state = vm.await { it.activeModal == null }
        // After the modal is dismissed, the banner stays at id 2 and the unread count drops from 3
        // to 2.
        assertEquals(2, state.activeBanner?.id)
        assertEquals(2, state.unreadAnnouncements)
        // The dismissal is checked in two places: the locally stored dismissed set and the
        // server's announcement list.
        assertTrue(modal.id in runBlocking { store.getDismissedAnnouncements() })
        assertTrue(runBlocking { app.api.announcements() }.items.first { it.id == modal.id }.dismissed)
    }

    @Test
    fun homeFailingGivesTheFallbackHomeWithAWarning() {
        // Mapping the home route to a path the server does not serve makes the home call fail, so
        // the model falls back.
        runBlocking { store.saveRouteMap(mapOf("home" to "v1/home-gone")) }
        val state = home(ApiClient(store)).await { !it.loading }
        // Only the first four section types of the fallback home are compared, in their fixed
        // order.
        assertEquals(listOf("hero", "movies", "series", "daily_pick"), state.data!!.sections.map { it.type }.take(4))
        assertEquals("خطای موقت سرور — فهرست جایگزین", state.bootstrapWarning)
    }

    @Test
    fun cachedHomeIsShownWhenTheServerIsDown() {
        // The app's own start-up report rewrites api_base once; let it finish first.
        val deadline = System.currentTimeMillis() + 10_000
        while (!runBlocking { store.isInstallReported() } && System.currentTimeMillis() < deadline) Thread.sleep(100)
        // A separate StubServer on a free port serves the first load, so it can be stopped without
        // affecting StandIn.
        val server = StubServer.start(0)
        runBlocking { store.saveApiBase(server.base) }
        val online = home(ApiClient(store)).await { !it.loading }
        // Once the server is stopped, a second model over a new client must show the first load's
        // data, with no error but with a warning.
        server.stop()
        val state = home(ApiClient(store)).await { !it.loading }
        assertTrue(online.data!!.sections.isNotEmpty())
        assertEquals(online.data, state.data)
        assertNull(state.error)
        assertFalse(state.bootstrapWarning.isNullOrBlank())
    }
}
