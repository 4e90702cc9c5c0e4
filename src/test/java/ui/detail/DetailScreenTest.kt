/*
 * Each test opens the detail composable on a bare ComponentActivity and drives it by on-screen
 * text. The composable is wired the way the detail route wires it: a PlayerViewModel from
 * DetailViewModelFactory, a PlayerLauncher and a DownloadAction, all pointed at StandIn.server.
 * Tests then check either the Intent the launcher starts or what WorkManager has queued.
 * awaitShown and click scroll lazily composed text into view before acting on it, and awaitPlayer
 * pumps the main looper until a start is recorded. setUp marks the share gate as done, and
 * signed-in tests store a fresh access token before open().
 */
package ui.detail

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.nav.DownloadAction
import app.nav.PlayerLauncher
import app.player.episodes.DetailViewModelFactory
import app.player.episodes.PlayerViewModel
import app.store.dataStore
import `in`.telravo.app.TelravoApp
import `in`.telravo.app.data.model.ProgressPayload
import `in`.telravo.app.testing.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The detail screen as the detail route builds it (PlayerLauncher, DownloadAction), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {
    /**
     * The empty rule owns no activity, so open() builds one through Robolectric and the rule then
     * finds the compose content that open() sets.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()
    /**
     * Set only by the detail's trailing login callback; only the signed-out download test reads
     * it.
     */
    private var loginOpened = false

    @Before
    fun setUp() {
        // The test WorkManager keeps enqueued downloads in process, so getWorkInfosForUniqueWork
        // can later report what DownloadAction queued.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // The share prompt is passed (the share issue tests the gate itself)
        app.getSharedPreferences("share_gate_v2", 0).edit().putBoolean("share_done", true).commit()
    }

    /**
     * setup() brings the activity to resumed before setContent. loggedIn reaches only
     * DownloadAction, while the view model is always built from app.api and the item id.
     */
    private fun open(id: Int, loggedIn: Boolean = false) = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
        // The same base is handed to both the launcher and the download action.
        val base = StandIn.server.base
        detail(
            viewModel<PlayerViewModel>(factory = DetailViewModelFactory(app.api, id)),
            {},
            PlayerLauncher(app, base),
            DownloadAction(false, loggedIn, NavController(app), base, app),
        ) { loginOpened = true }
    }

    /** Waits until the page shows the text, scrolled into view (the list composes only what is on screen). */
    private fun awaitShown(text: String) = rule.waitUntil(10_000) { scrollTo(text) || rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * performScrollToNode throws when there is no scrollable node or the first one lacks the text;
     * runCatching turns that into false, so awaitShown falls back to counting composed nodes.
     */
    private fun scrollTo(text: String) = runCatching { rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text)) }.isSuccess

    private fun click(text: String) {
        awaitShown(text)
        // onNodeWithText fails when more than one node has the text, so every label clicked here
        // must be unique on screen.
        rule.onNodeWithText(text).performClick()
    }

    private fun awaitPlayer(): Intent {
        // The ticket arrives on the main looper, which the wait itself does not run
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(app).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the recorded start, so a later peek within the same test
        // begins empty.
        return shadowOf(app).nextStartedActivity
    }

    private fun signIn() = runBlocking {
        // nanoTime gives every call its own address, so repeated runs never reuse an email.
        val auth = app.api.register("d${System.nanoTime()}@example.com", "secret123", "D")
        // Written before open(), so the token is already in the dataStore when the screen first
        // loads.
        app.dataStore.edit { it[stringPreferencesKey("access_token")] = auth.tokens.accessToken }
    }

    @Test
    fun filmPlaysTheChosenStream() {
        open(101)
        awaitShown("سایه‌های شهر")
        rule.onNodeWithText("City Shadows").assertExists()
        awaitShown("کارآگاهی خسته رد یک سرقت بزرگ را در شهر دنبال می‌کند.")
        click("۷۲۰p · MKV")
        // The mkv stream is the dubbed one: its group shows beside the subtitled streams.
        rule.onNodeWithText("دوبله").assertExists()
        rule.onNodeWithText("زیرنویس").assertExists()
        click("پخش")
        val intent = awaitPlayer()
        assertEquals("in.telravo.app.ui.player.PlayerActivity", intent.component?.className)
        // The -1 default makes a missing extra fail the check; a film carries episode_id 0.
        assertEquals(listOf(101, 1003, 0), listOf("item_id", "stream_id", "episode_id").map { intent.getIntExtra(it, -1) })
        assertEquals("mkv", intent.getStringExtra("format"))
        // The media URL must begin with the server base with its "/api" suffix removed.
        assertTrue(intent.getStringExtra("url")!!.startsWith(StandIn.server.base.removeSuffix("/api")))
        // No progress was saved for 101, so playback starts at 0.
        assertEquals(0L, intent.getLongExtra("start_ms", -1))
    }

    @Test
    fun seriesPlaysThePickedEpisodeOfTheOtherSeasonWithItsPlaylist() {
        open(201)
        awaitShown("خانه‌ی کنار دریا")
        // Clicks follow the screen's order: season first, then stream, then episode.
        click("فصل 2")
        click("۷۲۰p · MP4")
        click("قسمت ۲")
        click("پخش")
        val intent = awaitPlayer()
        assertEquals(listOf(201, 4008, 3004), listOf("item_id", "stream_id", "episode_id").map { intent.getIntExtra(it, -1) })
        val playlist = intent.getStringExtra("playlist_json")!!
        // The playlist must list episodes 3003, 3004 and 3005 as "episode_id":N entries and must
        // not contain 3001.
        assertTrue(listOf(3003, 3004, 3005).all { "\"episode_id\":$it" in playlist } && "3001" !in playlist)
    }

    @Test
    fun lockedShareGateAsksBeforeThePlayGoesOn() {
        // Clearing the prefs undoes setUp, so the share gate shows for this test.
        app.getSharedPreferences("share_gate_v2", 0).edit().clear().commit()
        open(103)
        click("پخش")
        awaitShown("بعداً")
        // While the gate is open, no activity has been started.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        rule.onNodeWithText("بعداً").performClick()
        assertEquals(103, awaitPlayer().getIntExtra("item_id", -1))
    }

    @Test
    fun playStartsAtTheSavedProgress() {
        signIn()
        // Runs after signIn, so the saved progress of 90 s out of 600 s exists before the screen
        // loads.
        runBlocking { app.api.reportProgress(ProgressPayload(102, positionSec = 90, durationSec = 600)) }
        open(102, loggedIn = true)
        // 90 s is shown as minutes and seconds, 1:30.
        awaitShown("ادامه از ۱:۳۰")
        click("پخش")
        // 90 s × 1000 = 90 000 ms.
        assertEquals(90_000L, awaitPlayer().getLongExtra("start_ms", -1))
    }

    @Test
    fun downloadSignedInIsQueued() {
        signIn()
        open(101, loggedIn = true)
        awaitShown("سایه‌های شهر")
        click("دانلود")
        awaitShown("دانلود به صف اضافه شد — از بخش دانلودها ببینید")
        // Downloads are queued as unique work named "download_" followed by the item id; exactly
        // one entry exists here.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("download_101").get().size)
    }

    @Test
    fun downloadSignedOutLeadsToLogin() {
        open(101)
        awaitShown("سایه‌های شهر")
        click("دانلود")
        awaitShown("برای دانلود وارد حساب شوید")
        click("ورود به حساب")
        assertTrue(loginOpened)
        // Signed out, choosing download queues nothing.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("download_101").get().isEmpty())
    }
}
