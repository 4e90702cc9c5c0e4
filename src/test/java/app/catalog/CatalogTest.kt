package app.catalog

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.core.app.ApplicationProvider
import app.download.DownloadHelper
import app.store.dataStore
import app.ui.announcement.NotificationsViewModelFactory
import icons.AppIcons
import `in`.telravo.app.TelravoApp
import `in`.telravo.app.data.model.CatalogItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The catalogue and search screens as the "movies" and "search" routes build them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()
    private var opened: CatalogItem? = null

    private fun show(content: @Composable () -> Unit) =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun awaitShown(text: String) = rule.waitUntil(10_000) { shown(text) }

    @Test
    fun moviesNarrowToTheSelectedGenre() {
        show {
            val vm = viewModel<CatalogViewModel>(key = "catalog-movies", factory = NotificationsViewModelFactory(app.api, "movie", 1))
            DownloadHelper.catalogScreen(vm, "فیلم‌ها") { opened = it }
        }
        awaitShown("سایه‌های شهر")
        rule.onNodeWithText("درام").performClick()
        rule.waitUntil(10_000) { !shown("سایه‌های شهر") }
        rule.onNodeWithText("آخرین ایستگاه").assertExists()
        rule.onNodeWithText("نامه‌ای برای باران").performClick()
        assertEquals(105, opened?.id)
    }

    @Test
    fun searchShowsHitsNoneAndTheEmptyQueryState() {
        show { AppIcons.screen(app.api, {}, { opened = it }, false) }
        val field = rule.onNode(hasSetTextAction())
        rule.onNodeWithText("نام فیلم یا سریال را بنویسید").assertExists()
        field.performTextInput("ایستگاه")
        awaitShown("آخرین ایستگاه")
        field.performTextClearance()
        field.performTextInput("Cold")
        awaitShown("پرونده‌های سرد")
        field.performImeAction()
        rule.onNodeWithText("پرونده‌های سرد").performClick()
        assertEquals(202, opened?.id)
        field.performTextClearance()
        field.performTextInput("zzqx")
        awaitShown("نتیجه‌ای یافت نشد")
        val saved = runBlocking { app.dataStore.data.first()[stringPreferencesKey("search_query")] }
        assertEquals("cold", saved)
    }
}
