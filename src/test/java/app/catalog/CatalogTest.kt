/*
 * Robolectric tests that drive the catalogue and search screens in a bare ComponentActivity
 * against StandIn.server, recording in the opened field whichever item a click opens. The helpers
 * set content, look for a text across all matching nodes, and poll for it for up to ten seconds,
 * because the screens load over the network. One test puts a local HttpServer proxy between a new
 * ApiClient and StandIn. The proxy holds back one genre's page so that an older request answers
 * after a newer one.
 */
package app.catalog

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.core.app.ApplicationProvider
import app.download.DownloadHelper
import app.remote.ApiClient
import app.store.dataStore
import app.ui.announcement.NotificationsViewModelFactory
import com.sun.net.httpserver.HttpServer
import icons.SearchScreen
import `in`.telravo.app.TelravoApp
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.testing.StandIn
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The catalogue and search screens as the "movies" and "search" routes build them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    /**
     * An empty rule owns no activity, so show builds one through Robolectric and sets the content
     * on it directly.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()
    /**
     * Written by the screens' open callbacks, and read for its id after a click.
     */
    private var opened: CatalogItem? = null

    private fun show(content: @Composable () -> Unit) =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
    /**
     * onAllNodesWithText counts a text that appears more than once as shown, where a single-node
     * lookup would throw.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun awaitShown(text: String) = rule.waitUntil(10_000) { shown(text) }

    @Test
    fun moviesNarrowToTheSelectedGenre() {
        show {
            val vm = viewModel<CatalogViewModel>(key = "catalog-movies", factory = NotificationsViewModelFactory(app.api, "movie", 1))
            DownloadHelper.catalogScreen(vm, "فیلم‌ها") { opened = it }
        }
        awaitShown("سایه‌های شهر")
        rule.onNodeWithText("درام").performClick()
        // Waits for the first title to disappear, which shows the genre filter took effect, before
        // checking the remaining titles.
        rule.waitUntil(10_000) { !shown("سایه‌های شهر") }
        rule.onNodeWithText("آخرین ایستگاه").assertExists()
        rule.onNodeWithText("نامه‌ای برای باران").performClick()
        // The clicked title must arrive in the callback as item 105, so the click passes the
        // catalogue item through unchanged.
        assertEquals(105, opened?.id)
    }

    @Test
    fun anOlderGenreAnsweringLastLeavesTheNewerChoice() {
        val release = CountDownLatch(1)
        val answered = CountDownLatch(1)
        // Forwards to the stand-in (as this host, so the bootstrap names it); a drama page waits for release
        val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/") { ex ->
                val held = "درام" in ex.requestURI.query.orEmpty()
                if (held) release.await(10, TimeUnit.SECONDS)
                val res = OkHttpClient().newCall(Request.Builder().url("http://localhost:${StandIn.server.port}${ex.requestURI}")
                    .header("Host", ex.requestHeaders.getFirst("Host")).build()).execute()
                // The whole body is read before the headers are sent, because sendResponseHeaders
                // is given its exact length.
                val body = res.use { it.body!!.bytes() }
                ex.sendResponseHeaders(res.code, body.size.toLong())
                ex.responseBody.use { it.write(body) }
                // Counts down only after the held response has been written, so the test knows the
                // late page has left the proxy.
                if (held) answered.countDown()
            }
            start()
        }
        try {
            // Points the stored base at the proxy, so the ApiClient built next sends every call
            // through it.
            runBlocking { app.settingsStore.saveApiBase("http://localhost:${proxy.address.port}/api") }
            val api = ApiClient(app.settingsStore)
            show {
                val vm = viewModel<CatalogViewModel>(key = "catalog-race", factory = NotificationsViewModelFactory(api, "movie", 1))
                DownloadHelper.catalogScreen(vm, "فیلم‌ها") { opened = it }
            }
            awaitShown("سایه‌های شهر")
            // The held genre is picked and then a second one at once, so the first request is
            // still waiting when the second is sent.
            rule.onNodeWithText("درام").performClick()
            rule.onNodeWithText("کمدی").performClick()
            rule.waitUntil(10_000) { !shown("سایه‌های شهر") }
            release.countDown()
            answered.await(10, TimeUnit.SECONDS)
            // The fixed pause gives the late page time to reach the view model after it leaves the
            // proxy, and waitForIdle then settles the composition.
            Thread.sleep(500)
            rule.waitForIdle()
            // The newer genre's title must remain and the held genre's title must be absent, so
            // the late answer did not replace the newer list.
            rule.onNodeWithText("خنده‌های تابستان").assertExists()
            rule.onNodeWithText("آخرین ایستگاه").assertDoesNotExist()
        } finally {
            // Releases the handler again if an assertion threw before the normal release, so no
            // proxy thread stays blocked on the latch.
            release.countDown()
            proxy.stop(0)
        }
    }

    @Test
    fun searchShowsHitsNoneAndTheEmptyQueryState() {
        show { SearchScreen.screen(app.api, {}, { opened = it }, false) }
        val field = rule.onNode(hasSetTextAction())
        // The empty-query hint shows before any input.
        rule.onNodeWithText("نام فیلم یا سریال را بنویسید").assertExists()
        field.performTextInput("ایستگاه")
        awaitShown("آخرین ایستگاه")
        field.performTextClearance()
        field.performTextInput("Cold")
        awaitShown("پرونده‌های سرد")
        // The IME action submits the query. The stored value read below is "cold", which shows the
        // typed "Cold" is lowercased when saved.
        field.performImeAction()
        rule.onNodeWithText("پرونده‌های سرد").performClick()
        assertEquals(202, opened?.id)
        field.performTextClearance()
        field.performTextInput("zzqx")
        awaitShown("نتیجه‌ای یافت نشد")
        // Reads search_query straight from the DataStore after the last input. It still holds the
        // query submitted through the IME action, not the later unsubmitted "zzqx".
        val saved = runBlocking { app.dataStore.data.first()[stringPreferencesKey("search_query")] }
        assertEquals("cold", saved)
    }
}
