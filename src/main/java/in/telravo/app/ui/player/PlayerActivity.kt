/*
 * Runs a full-screen landscape video player, taking its stream, playlist and progress context from
 * intent extras. onCreate builds the settings store, API client and player controller, then hands
 * the decoded extras to a Compose screen and starts a status poll loop. reportProgress posts the
 * playback position using the stored token, and a traffic log follows only if that post succeeds.
 * onStop launches reportProgressOnce and pauses unless in picture-in-picture, and onDestroy stops
 * and releases the player.
 */
package `in`.telravo.app.ui.player

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import `in`.telravo.app.data.model.PlaylistEpisode
import `in`.telravo.app.data.model.ProgressPayload
import `in`.telravo.app.data.model.StreamMeta
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.media.player.MediaPlayerController
import app.ui.player.PlayerScreenContent
import app.ui.player.reportProgressOnce
import app.ui.player.PollStatusLoop
import app.remote.ApiClient
import app.store.SettingsStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PlayerActivity : ComponentActivity() {

    /**
     * ignoreUnknownKeys lets the streams and playlist JSON carry fields that StreamMeta or
     * PlaylistEpisode do not declare without failing to decode.
     */
    val json = Json { ignoreUnknownKeys = true }
    var itemId: Int = 0
    var episodeId: Int = 0
    var jti: String? = null
    lateinit var player: MediaPlayerController
    var isTv = false

    lateinit var api: ApiClient
    lateinit var sessionStore: SettingsStore

    /**
     * Sends the current playback position to the server while a session is
     * present, then reports stream usage. When [finished] is set the item is
     * reported at its full duration and marked as completed.
     */
    suspend fun reportProgress(finished: Boolean) {
        // Nothing is sent without a positive item id, a created player and a non-blank session
        // token.
        if (itemId <= 0) return
        if (!::player.isInitialized) return
        val token = sessionStore.tokenFlow.first()
        if (token == null || token.isBlank()) return
        // Milliseconds are truncated to whole seconds, and a negative duration is clamped to 0.
        val positionSec = (player.position / 1000L).toInt()
        var durationSec = (player.duration / 1000L).toInt()
        if (durationSec < 0) durationSec = 0
        // A position under one second is reported only when finishing.
        if (positionSec <= 0 && !finished) return
        // Locale.US keeps the digits ASCII whatever the device locale; the time is the device's
        // local time.
        val watchedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        try {
            // When finishing with a known duration, the full duration is sent; otherwise the
            // position, raised to at least 1. Completion is also set in the last 15 seconds: with
            // a duration of 1200, position 1185 counts as completed and 1184 does not.
            val payload = ProgressPayload(
                itemId,
                episodeId,
                if (finished && durationSec > 0) durationSec else if (positionSec < 1) 1 else positionSec,
                durationSec,
                finished || (durationSec > 0 && positionSec >= durationSec - 15),
                watchedAt,
            )
            api.reportProgress(payload)
        } catch (_: Exception) {
            // A failed progress post returns early, so no traffic is logged for it.
            return
        }
        try {
            // Logs a fixed 256000 under "stream_bytes" with the jti; failures here are ignored.
            api.logTraffic(256000L, "stream_bytes", jti)
        } catch (_: Exception) { }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val uiModeManager = getSystemService("uimode") as?android.app.UiModeManager
        // Treated as a TV when the UI mode is television or the leanback feature is present.
        isTv = (
            uiModeManager?.currentModeType ==
                android.content.res.Configuration.UI_MODE_TYPE_TELEVISION
            ) || packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
            packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

        // Draws behind the system bars, keeps the screen on, hides the bars (a swipe shows them
        // briefly) and locks to sensor-chosen landscape.
        enableEdgeToEdge()

        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        var controller: WindowInsetsControllerCompat = WindowCompat.getInsetsController(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        // Missing extras default to an empty URL and title, "mp4" format and a start of 0.
        val url = intent.getStringExtra("url")?:""
        val format = intent.getStringExtra("format") ?: "mp4"
        val title = intent.getStringExtra("title") ?: ""
        val startMs = intent.getLongExtra("start_ms", 0)
        itemId = intent.getIntExtra("item_id", 0)
        episodeId = intent.getIntExtra("episode_id", 0)
        jti = intent.getStringExtra("jti")
        val qualityLabel = intent.getStringExtra("quality_label") ?: ""
        val initialStreamId = Ref.IntRef()
        initialStreamId.element = intent.getIntExtra("stream_id", 0)
        // Any decode failure, including an absent extra, gives an empty list instead of crashing.
        val streams: List<StreamMeta> = try {
            json.decodeFromString(
                deserializer = ListSerializer(StreamMeta.serializer()),
                string = intent.getStringExtra("streams_json") ?: ""
            )
        } catch (_: Throwable) { emptyList() }
        val playlist: List<PlaylistEpisode> = try {
            json.decodeFromString(
                deserializer = ListSerializer(PlaylistEpisode.serializer()),
                string = intent.getStringExtra("playlist_json") ?: ""
            )
        } catch (_: Throwable) { emptyList() }

        // These are created before setContent so the screen and reportProgress find them ready;
        // the client is built on the store.
        sessionStore = SettingsStore(this)
        api = ApiClient(sessionStore)
        player = MediaPlayerController(this)
        // PlayerScreenContent returns a value that is invoked at once to emit the UI.
        setContent {
                PlayerScreenContent(
                    this,
                    title,
                    format,
                    url,
                    startMs,
                    qualityLabel,
                    streams,
                    initialStreamId.element,
                    playlist,
                )()
        }
        // The poll loop runs in lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch { PollStatusLoop(this@PlayerActivity) }
    }

    override fun onDestroy() {
        if (::player.isInitialized) {
            // Stop and release are guarded separately, so a failing stop still lets release run.
            try { player.stop() } catch (_: Throwable) { }
            try { player.release() } catch (_: Throwable) { }
        }
        super.onDestroy()
    }

    override fun onStop() {
        // The report runs asynchronously, so the pause below does not wait for it; in
        // picture-in-picture, playback continues.
        lifecycleScope.launch { reportProgressOnce(this@PlayerActivity) }
        if (!isInPictureInPictureMode) {
            if (::player.isInitialized) { try { player.pause() } catch (_: Throwable) { } }
        }
        super.onStop()
    }

    companion object {
        /**
         * Adds isLenient, which also accepts relaxed JSON such as unquoted keys and strings.
         */
        @JvmField
        val lenientJson: Json = Json { ignoreUnknownKeys = true; isLenient = true }
    }
}
