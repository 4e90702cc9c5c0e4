/*
 * Emits lazy list rows whose shape depends on kind, so each loosely typed constructor field means
 * something different per branch and is cast inside it. Season tabs are clickable text whose
 * action shares the selected season, episode and stream index states. Download rows go to
 * UiUtils.DownloadItem with five per-entry actions. The two MutableState fields pass through
 * unchanged: to the season select action in one branch and to the delete action in the other.
 */
package app.player.episodes

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.download2.DownloadEntry
import theme.AppColors
import app.ui.UiUtils
import app.device.LocalIsTv
import app.focus.tvFocus
import app.ui.player.AnnouncementActionLambda
import `in`.telravo.app.data.model.CatalogItem
import kotlinx.coroutines.CoroutineScope

// Kind 0 fills the season tabs row of a catalog item; any other kind fills the downloads list.
class ListContentBuilder(
    private val items: Any,
    private val selection: Any,
    private val contextOrState: Any,
    private val extraState: Any,
    private val qualityOrEntries: MutableState<Any?>,
    private val variantOrFolder: MutableState<String?>,
    private val kind: Int
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        // Callers must pass objects that match kind; otherwise the first cast in the chosen branch
        // throws ClassCastException.
        when (kind) {
            0 -> {
                val seasons = (items as CatalogItem).seasons
                val selectedSeason = selection as MutableIntState
                val episodeIdState = contextOrState as MutableIntState
                val streamIndexState = extraState as MutableIntState
                // Keying by seasonId keeps each tab's remembered action tied to its season when
                // the list changes; the lazy list rejects duplicate keys.
                listScope.items(seasons, key = { it.seasonId }) { season ->
                    var isSelected = season.seasonId == selectedSeason.intValue
                    // A blank title is replaced by a fixed label plus the number, so an untitled
                    // season 2 shows that label followed by 2.
                    var label = if (season.title.isBlank()) "فصل ${season.seasonNumber}" else season.title
                    // The action is rebuilt only when a key changes, so recomposition reuses the
                    // same instance; it gets every selection state so picking a season can reach
                    // all of them.
                    val onClick = remember(selectedSeason, season, episodeIdState, streamIndexState, qualityOrEntries, variantOrFolder) {
                        SeasonSelectAction(season, selectedSeason, episodeIdState, streamIndexState, qualityOrEntries, variantOrFolder)
                    }
                    Text(
                        text = label,
                        modifier = Modifier
                            .tvFocus(LocalIsTv.current, scale = 1.05f, shape = RoundedCornerShape(AppColors.cornerRadius))
                            .clip(RoundedCornerShape(AppColors.cornerRadius))
                            .background(AppColors.border)
                            .clickable(onClick = onClick)
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                        color = if (isSelected) AppColors.accent else AppColors.textSecondary,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
            else -> {
                val downloads = items as List<DownloadEntry>
                val onSelect = selection as Function1<*, Unit>
                val context = contextOrState as Context
                val scope = extraState as CoroutineScope
                // Keyed by itemId, so each entry keeps its remembered actions while the list
                // changes; two entries sharing an itemId would clash.
                listScope.items(downloads, key = { it.itemId }) { download ->
                    val onOpen = remember(onSelect, download) { DownloadOpenAction(onSelect, 3, download) }
                    // Pause and resume share one action class; the trailing 0 or 1 picks the mode.
                    val onPause = remember(context, download) { DownloadPauseResumeAction(context, download, 0) }
                    val onResume = remember(context, download) { DownloadPauseResumeAction(context, download, 1) }
                    val onDelete = remember(context, download) { DownloadDeleteAction(context, download, qualityOrEntries, variantOrFolder) }
                    val onSave = remember(scope, context, download) { AnnouncementActionLambda(scope, context, download, 2) }
                    UiUtils.DownloadItem(
                        download,
                        onOpen,
                        onPause,
                        onResume,
                        onDelete,
                        onSave
                    )
                }
            }
        }
    }

}
