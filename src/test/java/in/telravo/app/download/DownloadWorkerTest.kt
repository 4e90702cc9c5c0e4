/*
 * Runs DownloadWorker end to end on WorkManager's test setup. setUp installs a synchronous
 * executor and sets three download channels in the dataStore. Each test enqueues through the same
 * call the app makes, then checks the WorkInfo state, the stored DownloadEntry and the file on
 * disk. run forces all constraints met for the work's id and polls until the work ends. ticket
 * registers a new user and stores its tokens before asking the api for a download URL.
 */
package `in`.telravo.app.download

import android.app.NotificationManager
import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.download.DownloadHelper
import app.store.dataStore
import `in`.telravo.app.TelravoApp
import `in`.telravo.app.testing.StandIn
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** Downloads from the stand-in run through DownloadWorker.enqueue and WorkManager's test driver. */
@RunWith(RobolectricTestRunner::class)
class DownloadWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()
    /**
     * The exact bytes the server sends for this file, read from the same resource so the output
     * can be compared byte for byte.
     */
    private val served = StubServer::class.java.getResourceAsStream("/stubs/media/sample_480.mp4")!!.readBytes()

    @Before
    fun setUp() {
        // SynchronousExecutor runs WorkManager's internal tasks on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Three channels split the download into three ranges, which the first test sees as
        // rangeMode multi and channels 3.
        setting("dl_channels", "3")
    }

    @Test
    fun segmentedRangesGiveTheServedFileAndNotify() {
        val (url, jti) = ticket(101)
        val state = run(101, url, jti)
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        val entry = DownloadHelper.loadDownloads(app).single()
        // status, rangeMode and channels are compared as one list, so a mismatch shows all three.
        assertEquals(listOf("completed", "multi", "3"), listOf(entry.status, entry.rangeMode, "${entry.channels}"))
        assertArrayEquals(served, File(entry.filePath).readBytes())
        assertTrue(entry.filePath.endsWith("/vidhaven/item_101.mp4"))
        // The parts directory is gone once the parts are joined into the final file.
        assertTrue(!DownloadHelper.partsDir(app, 101).exists())
        // The worker's progress started the foreground service; its notification shows the title.
        val intent = shadowOf(app).nextStartedService
        // Starts the service with the intent the worker sent, so that it posts its notification.
        Robolectric.buildService(DownloadForegroundService::class.java, intent).create().startCommand(0, 1)
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(42)
        assertEquals("t101", n.extras.getString("android.title"))
    }

    @Test
    fun resumesFromSavedParts() {
        val (url, jti) = ticket(101)
        // What a stopped run leaves: the first 500 bytes of part 0 (marked, so a refetch would show) and its offset.
        val parts = DownloadHelper.partsDir(app, 101).apply { mkdirs() }
        File(parts, "part_0").writeBytes(ByteArray(500) { 7 })
        // Gives one value per part, 500 for part 0 and 0 for parts 1 and 2, with the 3 channels
        // the split was made with.
        app.getSharedPreferences("download_parts_meta", Context.MODE_PRIVATE).edit()
            .putString("parts_101", "500,0,0").putInt("parts_ch_101", 3).commit()
        assertEquals(WorkInfo.State.SUCCEEDED, run(101, url, jti))
        val out = File(DownloadHelper.loadDownloads(app).single().filePath).readBytes()
        // The first 500 bytes still hold the marker 7s, so part 0 resumed at its offset and was
        // not fetched again.
        assertArrayEquals(ByteArray(500) { 7 }, out.copyOfRange(0, 500))
        assertArrayEquals(served.copyOfRange(500, served.size), out.copyOfRange(500, out.size))
    }

    @Test
    fun notFoundEndsInErrorWithoutRetry() {
        // No jti, and a path the server does not have, so the response is a 404.
        val state = run(102, "${StandIn.server.base}/v1/media/missing.mp4", null)
        assertEquals(WorkInfo.State.FAILED, state)
        val entry = DownloadHelper.loadDownloads(app).single()
        assertEquals("error", entry.status)
        // The message doubles as the assertion's failure text.
        assertTrue(entry.errorMessage, entry.errorMessage.contains("http 404"))
    }

    @Test
    fun wifiOnlyAndScheduleWindowFromSettings() {
        // A one-hour window that does not contain the current time: at 14:00 the hour is 16,
        // giving minutes 960 to 1020.
        val hour = (java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) + 2) % 23
        setting("dl_wifi_only", "1"); setting("dl_schedule_enabled", "1")
        setting("dl_schedule_start_min", "${hour * 60}"); setting("dl_schedule_end_min", "${hour * 60 + 60}")
        DownloadWorker.enqueue(app, 103, "t103", "${StandIn.server.base}/v1/media/x.mp4", "mp4", null, "", false)
        // Not passed through the test driver, so the work stays enqueued with its constraints and
        // delay.
        val info = WorkManager.getInstance(app).getWorkInfosForUniqueWork("download_103").get().single()
        assertEquals(NetworkType.UNMETERED, info.constraints.requiredNetworkType)
        assertTrue(info.initialDelayMillis > 0)
        assertEquals("scheduled", DownloadHelper.loadDownloads(app).single().status)
    }

    /**
     * Settings are stored as strings, even the numbers.
     */
    private fun setting(key: String, value: String) = runBlocking { app.dataStore.edit { it[stringPreferencesKey(key)] = value } }

    /** Enqueues as the detail screen does, lets the constraints pass and waits for the work to end. */
    private fun run(itemId: Int, url: String, jti: String?): WorkInfo.State {
        DownloadWorker.enqueue(app, itemId, "t$itemId", url, "mp4", jti, "", false)
        val wm = WorkManager.getInstance(app)
        // Work is unique per item under download_ plus the item id.
        val id = wm.getWorkInfosForUniqueWork("download_$itemId").get().single().id
        // Without this, the network constraint would keep the work from ever starting here.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            val info = wm.getWorkInfoById(id).get()!!
            // Returns when the work has finished, when it is back in ENQUEUED after a run attempt,
            // or after 20 s.
            if (info.state.isFinished || info.runAttemptCount > 0 && info.state == WorkInfo.State.ENQUEUED || System.currentTimeMillis() > end) return info.state
            Thread.sleep(50)
            // Runs what the worker posted to the main looper, such as progress callbacks.
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }

    /** A download ticket from the app's ApiClient for a new user (the stand-in serves media only with one). */
    private fun ticket(itemId: Int): Pair<String, String> = runBlocking {
        val api = app.api
        // A fresh address for each call, so register never meets an existing account.
        val auth = api.register("u${System.nanoTime()}@t.ir", "secret1", null)
        app.settingsStore.saveTokens(auth.tokens.accessToken, auth.tokens.refreshToken)
        api.download(itemId, 1001).let { it.url to it.jti }
    }
}
