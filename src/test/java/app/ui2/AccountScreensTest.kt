/*
 * Drives three Compose screens under Robolectric against the StandIn server, using the app's own
 * api and settingsStore: the login form, the settings route and the announcements inbox. Each test
 * renders through show, acts on semantics nodes, then polls with waitUntil until the expected text
 * or stored value appears. The host rule must run before the compose rule. Each test registers any
 * account it needs under a unique address, so tests can share one server without clashing.
 */
package app.ui2

import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.nav.ContentTabs
import app.nav.SettingsScreenComposable
import `in`.telravo.app.TelravoApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.AppColors
import ui.detail.NotificationsScreen

/** The login, settings and announcements screens as the routes show them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * The application Robolectric creates for the test; the screens are handed its api and
     * settingsStore, so the test reads the same objects they write.
     */
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()

    /**
     * order = 0 runs this before rule, so the dispatcher reset and the activity entry are in place
     * before the compose rule starts its host activity.
     */
    @get:Rule(order = 0) val host = object : ExternalResource() {
        override fun before() {
            `in`.telravo.app.testing.resetComposeDispatcher()
            // createComposeRule launches a ComponentActivity, which Robolectric's package manager
            // must know; addActivityIfNotPresent leaves an existing entry alone.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    @get:Rule(order = 1) val rule = createComposeRule()

    /**
     * Every screen is wrapped in AppColors.AppTheme, as the app shows it.
     */
    private fun show(content: @Composable () -> Unit) = rule.setContent { AppColors.AppTheme(content) }

    /**
     * Picks the first editable node whose text matches label through hasText, then types value
     * into it.
     */
    private fun type(label: String, value: String) =
        rule.onAllNodes(hasSetTextAction() and hasText(label)).onFirst().performTextInput(value)

    @Test
    fun loginShowsTheServersMessage() {
        // nanoTime keeps the address unique, so register never meets an existing account.
        val email = "s${System.nanoTime()}@example.com"
        // Registering with secret1 means the login below, with secret2, gets its refusal from the
        // server.
        runBlocking { app.api.register(email, "secret1", null) }
        var done = false
        // The last lambda sets done, which stands for the login having succeeded.
        show { ContentTabs(app.api, app.settingsStore, {}, { done = true }) }
        type("ایمیل", email)
        type("رمز عبور", "secret2")
        // Done on the password field submits (LoginFormContent's keyboard action).
        rule.onAllNodes(hasSetTextAction() and hasText("رمز عبور")).onFirst().performImeAction()
        rule.waitUntil(5000) { rule.onAllNodes(hasText("ایمیل یا رمز عبور اشتباه است")).fetchSemanticsNodes().isNotEmpty() }
        // A refused login must not reach that callback.
        assertTrue(!done)
        // The register tab adds the password hint (ControlLockContent kind 1).
        rule.onNodeWithText("ثبت‌نام").performClick()
        rule.waitUntil(5000) { rule.onAllNodes(hasText("حداقل ۶ کاراکتر")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun settingsSwitchIsStored() {
        // The settings composable takes a NavController, so it is hosted in a NavHost with the
        // single route it starts on.
        show {
            val nav = rememberNavController()
            NavHost(nav, "settings") { composable("settings") { SettingsScreenComposable(app.api, app.settingsStore, nav, true)(it) } }
        }
        rule.onNodeWithText("فقط با Wi-Fi").assertExists()
        // The first toggleable node is clicked, taken to be the Wi-Fi switch checked above.
        rule.onAllNodes(isToggleable()).onFirst().performClick()
        // The store is written off the click, so the wait polls isWifiOnly until it reads true.
        rule.waitUntil(5000) { runBlocking { app.settingsStore.isWifiOnly() } }
    }

    @Test
    fun inboxListsAndClosesAnAnnouncement() {
        // ensureDeviceId is awaited before the screen exists, so a device id is already stored
        // when the screen reads the settings.
        runBlocking { app.settingsStore.ensureDeviceId() }
        show { NotificationsScreen(app.api, app.settingsStore, {}, true) }
        // The title's appearance shows the announcement list has loaded.
        rule.waitUntil(5000) { rule.onAllNodes(hasText("به تلراوو خوش آمدید")).fetchSemanticsNodes().isNotEmpty() }
        // Read from the api directly before closing: with 3 unread, the wait below looks for 2.
        val before = runBlocking { app.api.announcements() }.unreadCount
        // Closes the first announcement through its close button.
        rule.onAllNodesWithContentDescription("بستن").onFirst().performClick()
        // The dismissal resumes on the main looper, which Robolectric runs only when told to.
        rule.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { app.api.announcements() }.unreadCount == before - 1 }
        assertEquals(before - 1, runBlocking { app.api.announcements() }.unreadCount)
    }
}
