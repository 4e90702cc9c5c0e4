/*
 * Holds five untyped values and, when composed, casts them to the types its branch expects: either
 * a remembered scroll handler passed to ItemsRow, or the main screen content inside a padded
 * full-size box.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.remote.ApiClient
import app.store.SettingsStore
import app.ui.UiUtils.MainScreenContent
import `in`.telravo.app.TelravoApp
import kotlinx.coroutines.CoroutineScope

/**
 * Composable content shared by two call sites; [kind] 0 renders the item row of a lazy list,
 * any other value renders the padded screen content.
 */
class ContentLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(receiver: Any) {
        // A value of the wrong type for the chosen branch throws ClassCastException at its cast,
        // during composition.
        when (kind) {
            0 -> {
                val primaryItems = second as List<*>
                val secondaryItems = third as List<*>
                val scope = fourth as CoroutineScope
                val listState = fifth as LazyListState
                // Keyed on the four values it wraps, so one handler instance survives
                // recomposition until a list, the scope or the list state changes.
                val handler = remember(primaryItems, secondaryItems, scope, listState) {
                    ScrollToItemHandler(primaryItems, secondaryItems, scope, listState)
                }
                ItemsRow(first as ArrayList<Any?>, handler, true)
            }
            else -> {
                // Only this branch reads receiver, which must be PaddingValues; the first branch
                // ignores it.
                val padding = receiver as PaddingValues
                Box(Modifier.fillMaxSize().padding(padding)) {
                    // Reading State.value during composition subscribes this box to the state, so
                    // a change recomposes the screen content with the new flag.
                    val flag = (fifth as State<*>).value as Boolean
                    MainScreenContent(
                        first as NavHostController,
                        second as TelravoApp,
                        third as ApiClient,
                        fourth as SettingsStore,
                        flag,
                        false,
                    )
                }
            }
        }
    }
}
