package app.focus

import androidx.compose.foundation.border
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import theme.AppColors

/** On TV a focused control grows by [scale] and gets an accent border in [shape]; elsewhere nothing changes. */
fun Modifier.tvFocus(isTv: Boolean, scale: Float, shape: Shape): Modifier = if (!isTv) this else composed {
    var focused by remember { mutableStateOf(false) }
    onFocusChanged { focused = it.isFocused }
        .scale(if (focused) scale else 1f)
        .border(2.dp, if (focused) AppColors.accent else Color.Transparent, shape)
}
