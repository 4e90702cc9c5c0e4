/*
 * Draws one tappable episode row with a fixed-width number label, a one-line title and a check
 * icon. Tapping it reports the episode and closes the episode list.
 */
package app.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import theme.AppColors
import `in`.telravo.app.data.model.PlaylistEpisode

@Composable
fun LazyItemScope.EpisodeListItem(
    episode: PlaylistEpisode,
    currentEpisodeId: Int,
    onEpisodeSelected: (PlaylistEpisode) -> Unit,
    showEpisodeList: MutableState<Boolean>
) {
    val isCurrentEpisode = episode.episodeId == currentEpisodeId

    // remember keeps one click lambda across recompositions and rebuilds it only when the callback
    // or the episode changes.
    val onClick: () -> Unit = remember(onEpisodeSelected, episode) {
        {
            onEpisodeSelected(episode)
            // This runs after the callback, so the selection is reported before the list is
            // hidden.
            showEpisodeList.value = false
        }
    }

    // Order matters here. Clip comes before background and clickable, so the highlight and the
    // ripple get the rounded corners. Padding comes last, so the 12 dp inset lies inside the
    // clickable area. The 10 is a percentage of the row's size.
    val itemModifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(10))
        .background(if (isCurrentEpisode) AppColors.highlight else Color.Transparent)
        .clickable(onClick = onClick)
        .padding(12.dp)

    Row(
        modifier = itemModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The fixed 72 dp width keeps titles aligned from row to row.
        Text("قسمت ${episode.episodeNumber}", modifier = Modifier.width(72.dp), color = AppColors.accent, fontWeight = FontWeight.Bold, fontFamily = AppColors.appFont)
        // A blank or whitespace-only title shows fixed fallback text. The title takes the
        // remaining width and is cut with an ellipsis on one line.
        Text(episode.title.takeIf { it.isNotBlank() } ?: "بدون عنوان", modifier = Modifier.weight(1f), color = AppColors.textPrimary, fontFamily = AppColors.appFont, overflow = TextOverflow.Ellipsis, maxLines = 1)

        // The check also appears for the current episode, even when it is not marked watched.
        if (episode.watched || isCurrentEpisode) {
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = AppColors.accent
            )
        }
    }
}
