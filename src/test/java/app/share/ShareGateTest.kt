package app.share

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.tasks.ShareProgressFetcher
import `in`.telravo.app.TelravoApp
import `in`.telravo.app.data.model.ShareProgress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The share prompt's clicks and the gate the detail screen's play asks. */
@RunWith(RobolectricTestRunner::class)
class ShareGateTest {
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()
    private val gate = ShareGate(app)
    private val progress = mutableIntStateOf(0)
    private val status = mutableStateOf("")
    private var unlocked = 0

    // Share state belongs to the device: its id first, as the app's start makes it.
    init { runBlocking { app.settingsStore.ensureDeviceId() } }

    @Test
    fun aShareClickUpdatesTheProgressAndTheGate() = runBlocking {
        assertFalse(gate.isUnlocked())
        shareClickAction(app.api, "share", gate, { unlocked++ }, "detail", progress, status)
        assertTrue(gate.isUnlocked())
        assertEquals(listOf(1, 1), listOf(progress.intValue, unlocked))
        assertEquals("اشتراک‌گذاری ثبت شد", status.value)

        // The stand-in counted it; the fetcher brings its progress and referral into state and gate.
        val state = mutableStateOf<ShareProgress?>(null)
        ShareProgressFetcher(app.api, gate, state).fetch()
        assertEquals(10, state.value!!.points)
        assertEquals(state.value!!.refCode, gate.prefs.getString("ref_code", null))
    }

    @Test
    fun skipUnlocksPlayForTheSkipWindow() = runBlocking {
        ShareClickAction(app.api, "skip", gate, ShareCallback({ unlocked++ }, 1), "skip", progress, status)(this)
        assertTrue(gate.isUnlocked())
        assertEquals(listOf(1, 1), listOf(progress.intValue, unlocked))
        val left = gate.prefs.getLong("skip_until", 0) - System.currentTimeMillis()
        assertTrue(left in 23 * 3600_000L..24 * 3600_000L)
        assertFalse(gate.prefs.getBoolean("share_done", false))

        // The stand-in keeps a skip window of its own (6 h); a gate without local state learns it.
        gate.prefs.edit().clear().apply()
        assertFalse(gate.isUnlocked())
        ShareProgressFetcher(app.api, gate, mutableStateOf(null)).fetch()
        assertTrue(gate.isUnlocked())
    }
}
