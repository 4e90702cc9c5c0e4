/*
 * Composable helpers for horizontal rows: a lazy row that renders each entry with `RowItem`, and a
 * modifier that reports focus changes.
 */
package app.home

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged

@Composable
fun <T> ItemsRow(
    entries: ArrayList<T>,
    onClick: (T) -> Unit,
    enabled: Boolean
) {
    LazyRow {
        items(entries) { entry ->
            RowItem(entry, onClick, enabled)
        }
    }
}

fun Modifier.trackFocus(
    focused: MutableState<Boolean>,
    onFocusChange: (Boolean) -> Unit,
    enabled: Boolean
): Modifier = onFocusChanged {
    focused.value = it.isFocused
    // `focused` records raw focus, but the callback reports true only when the element is focused
    // and `enabled` is set.
    onFocusChange(it.isFocused && enabled)
}
