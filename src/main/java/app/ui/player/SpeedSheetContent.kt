/*
 * Shows a playback-speed sheet as a single row of chips, one for each entry in speeds. The chip
 * equal to speedState is highlighted. A tap sends the chosen speed to the player, records it in
 * speedState and clears showSpeed.
 */
package app.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.media.player.MediaPlayerController
import theme.Accent
import theme.AppFont
import theme.ChipBackground
import theme.OnAccent
import theme.TextColor

@Composable
fun SpeedSheetContent(
    speeds: List<Float>,
    player: MediaPlayerController,
    speedState: MutableFloatState,
    showSpeed: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text(
            "سرعت پخش",
            modifier = Modifier.padding(bottom = 12.dp),
            color = Accent,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFont
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Every chip sits in one Row with weight 1f, so four speeds such as 0.5, 1.0, 1.5 and
            // 2.0 each get a quarter of the width minus the 8dp gaps. A longer list is squeezed,
            // not scrolled.
            speeds.forEach { speed ->
                val selected = speedState.floatValue == speed
                // clip comes before background so the fill is rounded. clickable sits outside
                // padding so the 12dp padding is part of the touch area.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (selected) Accent else ChipBackground)
                        .clickable {
                            player.setPlaybackSpeed(speed)
                            speedState.floatValue = speed
                            // Every pick also sets showSpeed to false.
                            showSpeed.value = false
                        }
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The label uses Float's string form, so 1f shows as "1.0x" and 1.25f as
                    // "1.25x".
                    Text(
                        "${speed}x",
                        color = if (selected) OnAccent else TextColor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFont
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(28.dp))
    }
}
