/*
 * Exercises the app shell inside MainActivity: the bottom bar's tabs, the top tab row on a wide
 * screen, and the detail route's id reaching PlayerViewModel. Tabs are matched by label together
 * with isSelectable, so a screen title that uses the same word does not match. The last test
 * replaces the activity's content with MainScreenContent over a NavHostController it keeps. It
 * then navigates that controller and reads the view model from the current back stack entry.
 */
package app.nav

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.player.episodes.PlayerViewModel
import app.ui.UiUtils
import `in`.telravo.app.MainActivity
import `in`.telravo.app.TelravoApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ShellNavigationTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /** A main tab by its label (the screens may show the same word as a title). */
    private fun tab(label: String) = rule.onNode(hasText(label) and isSelectable())

    @Test
    fun bottomBarReachesEachTabAndBackReturnsHome() {
        tab("خانه").assertIsSelected()
        for (label in listOf("فیلم‌ها", "سریال‌ها", "جستجو", "دانلودها")) {
            tab(label).performClick()
            tab(label).assertIsSelected()
        }
        // A single back press from the last tab must land on home, not on the tab before it.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        tab("خانه").assertIsSelected()
    }

    /**
     * The sw720dp qualifier gives Robolectric a tablet-width screen, so the tabs are expected in a
     * row near the top, less than 200dp from the root's top edge.
     */
    @Test
    @Config(qualifiers = "sw720dp")
    fun tabletUsesTheTopTabRow() {
        tab("سریال‌ها").performClick()
        tab("سریال‌ها").assertIsSelected()
        assertTrue(tab("سریال‌ها").getBoundsInRoot().top < 200.dp)
    }

    @Test
    fun detailRoutePassesItsIdToTheViewModel() {
        lateinit var nav: NavHostController
        val app = rule.activity.application as TelravoApp
        rule.runOnUiThread {
            rule.activity.setContent {
                nav = rememberNavController()
                UiUtils.MainScreenContent(nav, app, app.api, app.settingsStore, false, false)
            }
        }
        rule.waitForIdle()
        // Navigates on the UI thread, because the controller belongs to the composition.
        rule.runOnUiThread { nav.navigate("detail/7") }
        rule.waitForIdle()
        // ViewModelProvider on the back stack entry returns the instance the detail screen already
        // created there, so its itemId must be the 7 from the route.
        val vm = ViewModelProvider(nav.currentBackStackEntry!!)[PlayerViewModel::class.java]
        assertEquals(7, vm.itemId)
    }
}
