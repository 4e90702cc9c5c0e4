/*
 * Starts PlayerActivity through PlayerIntents.create under Robolectric, then checks playback
 * through the activity's player: the backend chosen, ExoPlayer's state and the on-screen controls.
 * Before each test, signIn points Compose's main dispatcher at the current Choreographer and logs
 * a user in, so play tickets can be fetched. start turns a ticket into an intent and builds the
 * activity; release destroys it unless the test already has. Controls are found by walking the
 * semantics tree from the window's ViewRootForTest, and clicks call OnClick directly. idle
 * advances the looper clock and real time together, so ExoPlayer, coroutines and network threads
 * all move.
 */
package `in`.telravo.app.ui.player

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import app.media.player.PlaybackBackend
import app.network.UrlResolver
import app.ui.components.TvSeekBar
import `in`.telravo.app.TelravoApp
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.StreamMeta
import `in`.telravo.app.testing.StandIn
import intents.PlayerIntents
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** PlayerActivity started with PlayerIntents' extras, playing the stand-in's media. */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()
    private lateinit var controller: ActivityController<PlayerActivity>
    private val activity get() = controller.get()
    /**
     * Read through the activity on each access rather than stored.
     */
    private val exo get() = activity.player.exoPlayer

    @Before
    fun signIn() = runBlocking {
        // Compose keeps one main dispatcher per JVM, holding the first test's Choreographer, which
        // Robolectric replaces between tests (robolectric/robolectric#9043).
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        ReflectionHelpers.setField(dispatcher, "choreographer", Choreographer.getInstance())
        ReflectionHelpers.setField(dispatcher.frameClock, "choreographer", Choreographer.getInstance())
        ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false)
        ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false)
        // runCatching absorbs the failure when an earlier test in the same JVM already made the
        // account; the login follows either way.
        runCatching { app.api.register("player@example.com", "secret1", "Player") }
        val auth = app.api.login("player@example.com", "secret1")
        app.settingsStore.saveTokens(auth.tokens.accessToken, auth.tokens.refreshToken)
    }

    @After
    fun release() {
        // Skipped when the test never built an activity or already destroyed it.
        if (::controller.isInitialized && !activity.isDestroyed) controller.pause().stop().destroy()
    }

    private fun start(itemId: Int, streamId: Int, episodeId: Int, streams: List<StreamMeta>, playlist: List<PlaylistEpisode>) {
        // An episode id of 0 means none and is sent as null.
        val ticket = runBlocking { app.api.play(itemId, streamId, episodeId.takeIf { it > 0 }) }
        // The ticket's URL is resolved against the api base the app uses.
        val url = runBlocking { UrlResolver.resolveApiUrl(ticket.url, app.api.resolveApiBase()) }
        val intent = PlayerIntents.create(app, url, ticket.format, "عنوان", itemId, episodeId, 0L, ticket.jti, streams, streamId, "", playlist)
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
    }

    /**
     * Lets [ms] pass on the main looper's clock (ExoPlayer, the lifecycle scope) and in real time
     * (Compose effects' delays, the network threads).
     */
    private fun idle(ms: Long) {
        // ms is cut into 50 ms slices and any remainder is dropped: 120 runs two slices.
        repeat((ms / 50).toInt()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    private fun nodes(): List<SemanticsNode> {
        // Depth-first search for the first view that is a Compose root.
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Flattens the tree, parents before their children.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return all(find(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
    }

    /**
     * Text and content description are joined, so an icon-only button matches by its description.
     */
    private fun SemanticsNode.label() = (config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString(" ")

    private fun texts() = nodes().map { it.label() }

    private fun click(node: SemanticsNode) {
        // Invokes the action without a touch event, then gives the result 300 ms.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle(300)
    }

    /**
     * The whole label must equal the string, and the node must be clickable.
     */
    private fun click(label: String) = click(nodes().first { it.label() == label && SemanticsActions.OnClick in it.config })

    @Test
    fun filmPlaysWhilePolledAndSeeksAndPauses() {
        start(101, 1002, 0, emptyList(), emptyList())
        // 1.5 s for the player to load and start.
        idle(1_500)
        assertEquals(PlaybackBackend.MEDIA3, activity.player.backend)
        assertTrue(exo.isPlaying)
        assertTrue(exo.currentMediaItem!!.localConfiguration!!.uri.toString().contains("/v1/media/sample_720.mp4"))
        // The controls show the polled position and duration of the 4 s stand-in film.
        assertTrue(texts().toString(), texts().any { Regex("0:0[1-3]  /  0:04").matches(it) })

        // After clicking the control with this label, the position must be under 500 ms.
        click("\u06f1\u06f0\u2212")
        assertTrue(exo.currentPosition < 500)
        click("توقف")
        assertFalse(exo.playWhenReady)
    }

    @Test
    fun streamSwitchKeepsThePosition() {
        val streams = runBlocking { app.api.detail(101) }.streams
        start(101, 1002, 0, streams, emptyList())
        idle(1_500)
        click("توقف")
        // Taken while paused, so the position cannot move before the switch.
        val position = exo.currentPosition
        // The quality button is the top bar's last one.
        click(nodes().filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.top < 100f }.maxBy { it.boundsInRoot.left })
        click("زیرنویس · ۴۸۰p")
        val switched = { exo.currentMediaItem!!.localConfiguration!!.uri.toString().contains("/v1/media/sample_480.mp4") }
        // Polls up to 50 times at 100 ms, about 5 s, until the 480p item is set.
        repeat(50) { if (!switched()) idle(100) }
        assertTrue(switched())
        // The new stream resumes within 500 ms of where the old one paused.
        assertTrue("$position vs ${exo.currentPosition}", exo.currentPosition in position..position + 500)
    }

    @Test
    fun episodeEndCountsDownThenPlaysTheNextAndProgressIsStored() {
        val season = runBlocking { app.api.detail(201) }.seasons.first()
        val playlist = season.episodes.map { PlaylistEpisode(it.episodeId, it.episodeNumber, it.title, it.streams) }
        val first = playlist[0]
        // Starts on the first episode's second stream.
        start(201, first.streams[1].streamId, first.episodeId, first.streams, playlist)
        // 4.5 s runs past the end of the 4 s episode, so the countdown text is showing.
        idle(4_500)
        assertTrue(texts().toString(), texts().any { it.startsWith("قسمت بعد تا") })
        // Lets the countdown run out and the next episode start.
        idle(8_000)

        val next = playlist[1]
        assertEquals(next.episodeId, activity.episodeId)
        // The next episode keeps the quality (720p) of the stream that played, not its first stream's.
        assertTrue(exo.currentMediaItem!!.localConfiguration!!.uri.toString().contains("/v1/media/sample_720.mp4"))
        // The server's progress for item 201, keyed by episode id.
        val progress = StandIn.server.progress.filterKeys { it.itemId == 201 }.mapKeys { it.key.episodeId }
        assertTrue(progress.toString(), progress[first.episodeId]!!.completed)
        idle(1_500)
        // Pausing and stopping should send progress for the episode now playing.
        controller.pause().stop()
        idle(500)
        assertTrue(StandIn.server.progress.keys.any { it.itemId == 201 && it.episodeId == next.episodeId })
        // Destroyed here, so release finds the activity already destroyed and does nothing.
        controller.destroy()
    }

    @Test
    fun downloadedFilePlaysOffline() {
        val file = File(app.filesDir, "item_101.mp4")
        // Copies the resource into filesDir, where a finished download would be.
        javaClass.getResourceAsStream("/stubs/media/sample_720.mp4")!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        controller = Robolectric.buildActivity(
            PlayerActivity::class.java,
            PlayerIntents.create(app, "file://${file.path}", "mp4", "سایه‌های شهر", 101, 0, 0L, null, emptyList(), 0, "", emptyList()),
        ).setup()
        idle(1_500)
        assertEquals(PlaybackBackend.MEDIA3, activity.player.backend)
        assertTrue(exo.isPlaying)
        // The duration falls between 3.5 and 4.5 s, around the 4 s file.
        assertTrue(exo.duration.toString(), exo.duration in 3_500..4_500)
    }

    @Test
    fun mkvPlaysOnTheVlcStandIn() {
        // The mkv format sends playback to the VLC backend, which leaves ExoPlayer without an
        // item.
        val url = "file:///sdcard/Download/film.mkv"
        controller = Robolectric.buildActivity(
            PlayerActivity::class.java,
            PlayerIntents.create(app, url, "mkv", "فیلم", 101, 0, 0L, null, emptyList(), 0, "", emptyList()),
        ).setup()
        idle(1_000)
        assertEquals(PlaybackBackend.VLC, activity.player.backend)
        val vlc = activity.player.vlcPlayer!!
        assertEquals(url, vlc.media.uri.toString())
        assertTrue(vlc.isPlaying)
        assertEquals(null, exo.currentMediaItem)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tvSeekBarDrawsItsRoundMarker() {
        // A plain ComponentActivity hosts the bar on its own, with no player.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        host.setContent { TvSeekBar(0f, true, FocusRequester(), {}, Modifier.width(200.dp)) }
        idle(100)
        val view = host.window.decorView
        // Draws the laid-out window into a bitmap so pixels can be read.
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // At progress 0 the 14 dp marker spans x 0..14 and y 5..19 of the 24 dp bar, whose track is y 9..15
        val d = host.resources.displayMetrics.density
        // x 7 dp is the marker's centre; y 2 dp lies above the marker and y 8 dp inside it but
        // above the track, so the two pixels differ only where the marker is drawn taller than the
        // track.
        assertNotEquals(shot.getPixel((7 * d).toInt(), (2 * d).toInt()), shot.getPixel((7 * d).toInt(), (8 * d).toInt()))
    }
}
