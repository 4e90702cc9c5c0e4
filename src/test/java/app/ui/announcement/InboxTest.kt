package app.ui.announcement

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import `in`.telravo.app.TelravoApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The announcements inbox's model and its dismiss click against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class InboxTest {
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()

    private fun until(cond: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (cond()) return; Thread.sleep(25) }
        error("timed out")
    }

    @Test
    fun listsTheAnnouncementsAndADismissAcknowledgesOne() {
        runBlocking { app.settingsStore.ensureDeviceId() }
        val vm = NotificationsViewModelFactory(app.api, "announcements", 0).create(NotificationsViewModel::class.java)
        until { !vm.uiState.value.loading }
        val served = runBlocking { app.api.announcements() }
        assertEquals(served.items.map { it.id }, vm.uiState.value.items.map { it.id })
        val item = vm.uiState.value.items.first { !it.dismissed && it.isDismissible && it.actionUrl == null }

        // The card's close (and the details' dismiss) runs this task.
        runBlocking { AnnouncementDismissTask(vm, item)(this) }
        assertTrue(vm.uiState.value.items.first { it.id == item.id }.dismissed)
        val after = runBlocking { app.api.announcements() }
        assertTrue(after.items.first { it.id == item.id }.dismissed)
        assertEquals(served.unreadCount - 1, after.unreadCount)
        assertTrue(item.id in runBlocking { app.settingsStore.getDismissedAnnouncements() })
    }
}
