/*
 * Seeds DownloadHelper's store with DownloadEntry rows, renders the downloads screen or the badge
 * from UiUtils, and acts on the rows through their text and content descriptions. One test plays a
 * row, clears errors and deletes, checking the intent sent to the player and that the store ends
 * empty. Another saves two completed rows to the gallery and checks through the shadow
 * ContentResolver that only the row whose file exists was inserted and published. The third checks
 * the badge count.
 */
package `in`.telravo.app.download

import android.content.ComponentName
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.download.DownloadHelper
import app.download2.DownloadEntry
import app.nav.CallbackAction
import app.ui.UiUtils
import `in`.telravo.app.TelravoApp
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The downloads screen over the store: lists the rows, plays a finished file offline, saves it to the gallery, clears errors, deletes. */
@RunWith(RobolectricTestRunner::class)
class DownloadsScreenTest {
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()
    /**
     * The init block comes before rule, and initializers run in declaration order, so
     * ComponentActivity is registered before the compose rule is created.
     */
    init { shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java)) }
    @get:Rule val rule = createComposeRule()

    @Test
    fun listsPlaysOfflineClearsAndDeletes() {
        // Only this test sets up a test WorkManager before showing the screen.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // A 2048-byte file standing for a finished download.
        val file = File(app.filesDir, "item_101.mp4").apply { writeBytes(ByteArray(2048)) }
        DownloadHelper.updateDownload(app, DownloadEntry(101, "سایه‌های شهر", file.path, "mp4", 2048, completed = true, progressPct = 100f, status = "completed"))
        // An error row with no file, which the clear action should remove.
        DownloadHelper.updateDownload(app, DownloadEntry(102, "آخرین ایستگاه", "", "mp4", 0, status = "error", errorMessage = "http 404"))
        // The route's onPlay: CallbackAction kind 0 opens the player on the local file.
        rule.setContent { UiUtils.DownloadsScreen({}, { CallbackAction(0, app)(it) }, false) }

        // The screen's monitor reads the store after the settings load off the main thread.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("کامل شد", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The error row shows its stored message.
        rule.onNodeWithText("http 404").assertExists()
        rule.onNodeWithContentDescription("پخش").performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(listOf("file://${file.path}", 101), listOf(intent.getStringExtra("url"), intent.getIntExtra("item_id", 0)))

        // Clearing errors removes only the error row.
        rule.onNodeWithText("پاکسازی خطاها").performClick()
        rule.onNodeWithText("آخرین ایستگاه").assertDoesNotExist()
        // The only delete button left belongs to the completed row, which goes together with its
        // file.
        rule.onNodeWithContentDescription("حذف").performClick()
        rule.onNodeWithText("سایه‌های شهر").assertDoesNotExist()
        assertFalse(file.exists())
        assertEquals(emptyList<DownloadEntry>(), DownloadHelper.loadDownloads(app))
    }

    @Test
    fun savesAFinishedFileToTheGalleryAndNothingWithoutItsFile() {
        // 4096 bytes of the repeating pattern 0 to 255, so a wrong copy would show.
        val file = File(app.filesDir, "item_101.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        DownloadHelper.updateDownload(app, DownloadEntry(101, "سایه‌های شهر", file.path, "mp4", 4096, completed = true, progressPct = 100f, status = "completed"))
        // A completed row whose file was never written.
        DownloadHelper.updateDownload(app, DownloadEntry(102, "آخرین ایستگاه", File(app.filesDir, "gone.mp4").path, "mp4", 10, completed = true, progressPct = 100f, status = "completed"))
        rule.setContent { UiUtils.DownloadsScreen({}, {}, false) }
        // Waits until both rows show their save button.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("ذخیره در گالری").fetchSemanticsNodes().size == 2 }
        // Both buttons are clicked, yet the checks below require a single insert and a single
        // update.
        rule.onAllNodesWithContentDescription("ذخیره در گالری")[1].performClick()
        rule.onAllNodesWithContentDescription("ذخیره در گالری")[0].performClick()
        // Lets the save actions run to their end before the resolver is read.
        rule.waitForIdle()

        // SaveToGalleryAction ran to its end for the finished file only.
        val resolver = shadowOf(app.contentResolver)
        val insert = resolver.insertStatements.single()
        // The display name is the title plus the format's extension.
        assertEquals("سایه‌های شهر.mp4", insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        val published = resolver.updateStatements.single()
        // Setting IS_PENDING to 0 in the single update is what publishes the item.
        assertEquals(0, published.contentValues.getAsInteger(MediaStore.Video.Media.IS_PENDING))
        // The published item holds the same bytes as the source file.
        assertArrayEquals(file.readBytes(), app.contentResolver.openInputStream(published.uri)!!.readBytes())
    }

    @Test
    fun badgeCountsRunningDownloads() {
        // One downloading row and one paused row give a badge of 1, so paused rows are not
        // counted.
        DownloadHelper.updateDownload(app, DownloadEntry(101, "a", "", "mp4", 0, status = "downloading", progressPct = 40f))
        DownloadHelper.updateDownload(app, DownloadEntry(102, "b", "", "mp4", 0, status = "paused"))
        rule.setContent { UiUtils.DownloadBadge(false, Color.White, Icons.Filled.Download, null) }
        rule.onNodeWithText("1").assertExists()
    }
}
