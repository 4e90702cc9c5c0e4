/*
 * Shows an announcement as a card centred over a dimmed full-screen backdrop, with a type-coloured
 * icon, the title, the body and a row of buttons. Pressing the optional action button hands the
 * item to onAction, and the dismiss button, which is always present, hands it to onDismiss. The
 * card never closes itself, so removing it is left to whatever those callbacks do.
 */
package app.ui.announcement

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import `in`.telravo.app.data.model.AnnouncementItem
import theme.AppColors
import app.ui.buttons.PrimaryButton
import app.ui.buttons.SecondaryButton
import app.ui.effects.pulseScale
import app.ui.icons.announcementIcon
import app.ui.util.announcementTypeColor

class AnnouncementDetails(
    private val item: AnnouncementItem,
    private val context: Context,
    private val onAction: (AnnouncementItem) -> Unit,
    private val onDismiss: (AnnouncementItem) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The backdrop is black at 62% alpha and fills the whole area. The 24dp horizontal padding
        // keeps the card off the screen edges.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.62f), RectangleShape)
                .padding(horizontal = 24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The modifier order matters here. The clip comes before the gradient and the border,
            // so both follow the 20dp corners. pulseScale is applied last, with the same shape and
            // a 1.02 target scale.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Brush.linearGradient(listOf(AppColors.surfaceElevated, AppColors.surface)))
                    .border(1.dp, AppColors.accent.copy(alpha = 0.28f), RoundedCornerShape(20.dp))
                    .padding(22.dp)
                    .pulseScale(targetScale = 1.02f, shape = RoundedCornerShape(20.dp)),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The tile background and the icon tint both come from
                    // announcementTypeColor(item.type), with the background at 20% alpha. Each
                    // type therefore gets a pale tile holding a full-strength glyph.
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(announcementTypeColor(item.type).copy(alpha = 0.2f), RectangleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(announcementIcon(), null, Modifier.size(22.dp), tint = announcementTypeColor(item.type))
                    }
                    Spacer(Modifier.width(12.dp))
                    // Weight 1f lets a long title wrap within the space to the right of the 40dp
                    // tile.
                    Text(
                        item.title,
                        Modifier.weight(1f),
                        color = AppColors.textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppColors.appFont,
                    )
                }
                Spacer(Modifier.height(14.dp))
                Text(
                    item.body,
                    color = AppColors.textSecondary,
                    lineHeight = 24.sp,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Spacer(Modifier.height(20.dp))
                // Each button gets weight 1f. With an action present, the two buttons split the
                // row evenly around the 10dp gap; without one, the dismiss button fills the whole
                // row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The action button is only shown when the announcement links somewhere.
                    if (!item.actionUrl.isNullOrBlank()) {
                        // A null or blank actionLabel falls back to the fixed default label
                        // string.
                        val label = item.actionLabel?.takeUnless { it.isBlank() } ?: "مشاهده"
                        // The lambda is remembered against context, item and onAction, but it only
                        // forwards item to onAction.
                        val onActionClick = remember(context, item, onAction) { { onAction(item) } }
                        PrimaryButton(label, onActionClick, Modifier.weight(1f))
                    }
                    val onDismissClick = remember(onDismiss, item) { { onDismiss(item) } }
                    // The dismiss button is shown whatever actionUrl holds.
                    SecondaryButton("متوجه شدم", onDismissClick, Modifier.weight(1f))
                }
            }
        }
    }
}
