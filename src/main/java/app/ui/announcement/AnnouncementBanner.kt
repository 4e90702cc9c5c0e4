/*
 * Renders an announcement as a single tappable row with a type-dependent icon, up to two lines of
 * text and an optional close button. Tapping the row calls onClick, and the close button passes
 * the current item to onDismiss. The color parameter tints both the icon and the border.
 */
package app.ui.announcement

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import `in`.telravo.app.data.model.AnnouncementItem
import theme.AppColors

class AnnouncementBanner(
    private val color: Color,
    private val title: String?,
    private val item: AnnouncementItem?,
    private val onClick: () -> Unit,
    private val text: String,
    private val onDismiss: (AnnouncementItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // The clip rounds the row to 12dp before the background is drawn, so the rectangular fill
        // gets rounded corners. The border uses the same shape, so its outline matches the clipped
        // edge.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppColors.horizontalPadding)
            .clip(RoundedCornerShape(12.dp))
            .background(AppColors.surface.copy(alpha = 0.92f), RectangleShape)
            .border(1.dp, color.copy(alpha = 0.35f), RoundedCornerShape(12.dp))
        // The click lambda is remembered against title, item and onClick, so it is rebuilt only
        // when one of them changes.
        val onBannerClick = remember(title, item, onClick) { { onClick() } }
        Row(
            modifier = modifier
                .clickable(onClick = onBannerClick)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Urgent and warning announcements get the warning icon, everything else the info icon.
            val icon = item?.type.let { type ->
                if (type != "urgent" && type != "warning") Icons.Outlined.Info
                else Icons.Outlined.Warning
            }
            // The icon is decorative, with no content description. A null item gives a null type
            // above, which matches neither value, so it gets the info icon.
            Icon(icon, null, Modifier.size(18.dp), tint = color)
            Spacer(Modifier.width(8.dp))
            // Weight 1f gives the text whatever width is left after the icon and close button.
            // Long text is cut to two lines with an ellipsis instead of pushing the close button
            // off the row.
            Text(
                text,
                Modifier.weight(1f),
                color = AppColors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.labelLarge,
            )
            // The close button needs all three conditions: a null or blank title, a non-null item
            // and item.isDismissible. For example, a dismissible item with the title "News" shows
            // no close button.
            if (title.isNullOrBlank() && item != null && item.isDismissible) {
                val onDismissClick = remember(onDismiss, item) { { onDismiss(item) } }
                // The clip comes before clickable, so the ripple is circular. The padding comes
                // after clickable, so the whole 28dp area stays touchable while the glyph draws in
                // the inner 20dp.
                Icon(
                    Icons.Filled.Close,
                    "بستن",
                    Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onDismissClick)
                        .padding(4.dp),
                    tint = AppColors.textSecondary,
                )
            }
        }
    }
}
