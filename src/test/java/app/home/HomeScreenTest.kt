/*
 * Drives the home screen inside MainActivity with a HomeViewModel built directly from its factory.
 * Before setting content, the test waits on the main looper until the model has an active banner.
 * Each callback appends the opened item or a tag to one list, and the test compares that list, in
 * order, with the clicks it makes.
 */
package app.home

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import theme.AppColors
import app.ui.compose.HomeScreen
import `in`.telravo.app.MainActivity
import `in`.telravo.app.TelravoApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home screen over the view model the home route builds, with its callbacks recorded. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun showsBrandBannerAndRowsAndItsButtonsReachTheirCallbacks() {
        val app = rule.activity.application as TelravoApp
        // Built outside the composition, so the test can read uiState directly while the screen
        // shows it.
        val vm = HomeViewModelFactory(app, app.api, app.settingsStore).create(HomeViewModel::class.java)
        val opened = mutableListOf<Any>()
        until { vm.uiState.value.activeBanner != null }
        rule.runOnUiThread {
            rule.activity.setContent {
                AppColors.AppTheme {
                    HomeScreen(vm, { opened += it }, { opened += "search" }, { opened += "downloads" }, { opened += "settings" },
                        { opened += "login" }, { opened += "announcements" }, false, true)
                }
            }
        }
        rule.onNodeWithContentDescription("تلراوو").assertExists()
        rule.onNodeWithText("فصل دوم «پرونده‌های سرد» رسید").assertExists()
        // Dismisses the modal announcement. The wait that follows checks the view model's state,
        // not the screen.
        rule.onNodeWithText("متوجه شدم").performClick()
        until { vm.uiState.value.activeModal == null }
        rule.onNodeWithText("فیلم‌ها").assertExists()
        // The first item of the hero section is looked up by type, so the test does not depend on
        // a fixed title.
        val front = vm.uiState.value.data!!.sections.first { it.type == "hero" }.items.first()
        rule.onAllNodesWithText(front.titleFa).onFirst().performClick()
        // The settings button is never clicked, so "settings" must not appear in the expected
        // list.
        for (button in listOf("جستجو", "دانلودها", "ورود", "اطلاعیه‌ها")) rule.onNodeWithContentDescription(button).performClick()
        assertEquals(listOf(front, "search", "downloads", "login", "announcements"), opened)
    }

    /** Runs the main looper (the view model's coroutines) until [done]. */
    private fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        // Robolectric keeps the main looper paused, so idling it by hand is what lets the view
        // model's coroutines run. After twenty seconds the loop stops and the assertion below
        // fails.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
        rule.waitForIdle()
    }
}
