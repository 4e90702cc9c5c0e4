package app.nav

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.player.episodes.PlayerViewModel
import app.ui.UiUtils
import `in`.telravo.app.MainActivity
import `in`.telravo.app.TelravoApp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShellNavigationTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun bottomBarReachesEachTabAndBackReturnsHome() {
        rule.onNodeWithText("خانه").assertIsSelected()
        for (label in listOf("فیلم‌ها", "سریال‌ها", "جستجو", "دانلودها")) {
            rule.onNodeWithText(label).performClick()
            rule.onNodeWithText(label).assertIsSelected()
        }
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("خانه").assertIsSelected()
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
        rule.runOnUiThread { nav.navigate("detail/7") }
        rule.waitForIdle()
        val vm = ViewModelProvider(nav.currentBackStackEntry!!)[PlayerViewModel::class.java]
        assertEquals(7, vm.seasonId)
    }
}
