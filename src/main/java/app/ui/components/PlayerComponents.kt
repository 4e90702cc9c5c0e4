/*
 * Provides small shared player widgets and a time formatter. PlayerChip and SeekButton are
 * clickable surfaces that apply focusHighlight with the compact flag. TvSeekBar keeps its own
 * focus flag in remembered state and hands it both to SeekBarTrack for drawing and to the caller
 * through onFocusChange. formatTime turns a millisecond position into the text shown beside the
 * bar.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.focus.focusHighlight
import theme.AppColors
import `in`.telravo.app.ui.player.SeekBarTrack

/** The player's top-bar chip (the current stream's label). */
@Composable
fun PlayerChip(text: String, isCompact: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.focusHighlight(isCompact).clip(RoundedCornerShape(50))
            .background(AppColors.textSecondary.copy(alpha = 0.25f))
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp)
    ) {
        Text(text, color = AppColors.textPrimary, fontSize = 12.sp, fontFamily = AppColors.fontFamily, maxLines = 1)
    }
}

/** A ±10 s button of the player's centre row. */
@Composable
fun SeekButton(icon: ImageVector, contentDescription: String, onClick: () -> Unit, isCompact: Boolean) {
    IconButton(onClick = onClick, modifier = Modifier.size(56.dp).focusHighlight(isCompact)) {
        Icon(icon, contentDescription, Modifier.size(36.dp), tint = AppColors.textPrimary)
    }
}

/** The TV seek bar: a focusable track drawn by SeekBarTrack, highlighted while focused. */
@Composable
fun TvSeekBar(progress: Float, enabled: Boolean, focusRequester: FocusRequester, onFocusChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    // Local copy of the focus state, so the track redraws highlighted without the caller having to
    // feed the flag back in.
    var focused by remember { mutableStateOf(false) }
    BoxWithConstraints(
        modifier.height(24.dp).focusRequester(focusRequester)
            .onFocusChanged { focused = it.isFocused; onFocusChange(it.isFocused) }
            .focusable(enabled),
        contentAlignment = Alignment.CenterStart,
    ) {
        SeekBarTrack(6.dp, progress, focused, 14.dp)
    }
}

/** A time in ms as m:ss, or h:mm:ss from an hour on. */
fun formatTime(ms: Long): String {
    // Negative input counts as zero and the part below a second is dropped, so -500 gives 0:00 and
    // 1999 gives 0:01.
    val total = ms.coerceAtLeast(0L) / 1000L
    val h = total / 3600L
    val m = total % 3600L / 60L
    val s = (total % 60L).toString().padStart(2, '0')
    // Minutes are padded only when hours lead. For 65000 ms this gives 1:05; for 3725000 ms, total
    // is 3725, h is 1, m is 2 and s is 05, so 1:02:05.
    return if (h > 0L) "$h:${m.toString().padStart(2, '0')}:$s" else "$m:$s"
}
