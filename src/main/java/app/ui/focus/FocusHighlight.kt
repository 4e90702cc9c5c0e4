/*
 * Adds a focus highlight on compact (TV) layouts only. It remembers focus per element, then scales
 * the control and draws a pill-shaped accent border while it is focused.
 */
package app.ui.focus

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import theme.AppColors

/** On TV ([isCompact]) a focused control grows by [scale] and gets an accent border; elsewhere nothing changes. */
fun Modifier.focusHighlight(isCompact: Boolean, scale: Float = 1.08f): Modifier = composed {
    // composed gives each modified element its own remembered flag, so controls track focus
    // separately.
    var focused by remember { mutableStateOf(false) }
    // When not compact, the modifier comes back unchanged with no focus listener attached.
    if (!isCompact) this
    else this.onFocusChanged { focused = it.isFocused }
        .scale(if (focused) scale else 1f)
        .border(2.dp, if (focused) AppColors.accent else AppColors.accent.copy(alpha = 0f), RoundedCornerShape(50))
}
