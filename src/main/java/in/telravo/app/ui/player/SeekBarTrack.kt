package `in`.telravo.app.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AccentColor
import theme.BorderColor
import theme.TrackColor

/**
 * Draws a full-width track, a fill of progress of the width, then the marker. progress is
 * used as a fraction, so it is expected in 0..1.
 */
@Composable
fun BoxWithConstraintsScope.SeekBarTrack(trackHeight: Dp, progress: Float, showHighlight: Boolean, markerSize: Dp) {
    Box(
        Modifier.fillMaxWidth(1f).height(trackHeight).clip(RoundedCornerShape(3.dp))
            .background(TrackColor.copy(alpha = 0.3f), RectangleShape)
    )
    Box(
        Modifier.fillMaxWidth(progress).height(trackHeight).clip(RoundedCornerShape(3.dp))
            .background(if (showHighlight) AccentColor else TrackColor.copy(alpha = 0.35f), RectangleShape)
    )
    // the round marker follows the filled fraction of the available width
    val markerOffset = (maxWidth - markerSize) * progress
    Box(
        Modifier.offset(markerOffset, 0.dp).size(markerSize).clip(CircleShape)
            .background(if (showHighlight) AccentColor else TrackColor, RectangleShape)
            .border(2.dp, BorderColor.copy(alpha = 0.85f), CircleShape)
    )
}
