/*
 * Renders a picker for a title's playable streams. StreamGroupList sorts the given StreamMeta list
 * by streamId and splits it into a dubbed group and a group holding every other variant. Each
 * non-empty group is drawn as a bordered card with a header and a stream count. Each card lays out
 * one StreamChip per stream, either in a horizontally scrolling row or stacked full width,
 * depending on expanded. A chip's selected and preparing states come only from comparing its
 * streamId with selectedId and preparingStreamId, so the caller owns selection and receives taps
 * through onSelect.
 */
package app.film.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.AppColors
import app.device.LocalIsTv
import app.focus.tvFocus
import util.toLocalDigits
import `in`.telravo.app.data.model.StreamMeta

object StreamSelector {

    /**
     * Accent used for the subtitle group's border, header tint and chips; the dubbed group uses
     * AppColors.accent instead.
     */
    val subtitleAccent = Color(0xFF22D3EE)
    /**
     * Header text color for the subtitle group only.
     */
    val subtitleTitleColor = Color(0xFF67E8F9)

    /**
     * Draws one selectable stream chip. It keeps no selection state of its own, so selected and
     * preparing must come from the caller, and a tap only invokes onClick.
     */
    @Composable
    fun StreamChip(
        meta: StreamMeta,
        selected: Boolean,
        preparing: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        accentColor: Color
    ) {
        val isTv = LocalIsTv.current
        // The same instance is handed to clickable below and read here for pressed state, so the
        // press scale depends on both using this one remembered source.
        val interactionSource = remember { MutableInteractionSource() }

        val scale by animateFloatAsState(
            targetValue = when {
                // Pressed wins over selected, so a pressed selected chip on a phone shrinks to
                // 0.96 rather than growing to 1.02. On TV a selected chip keeps scale 1, and
                // tvFocus is applied separately with its own 1.06 factor.
                interactionSource.collectIsPressedAsState().value -> 0.96f
                selected && !isTv -> 1.02f
                else -> 1f
            },
            animationSpec = tween(durationMillis = 160),
            label = "chipScale"
        )

        val chipShape = RoundedCornerShape(AppColors.chipCornerRadius)

        val contentPadding = if (isTv) {
            Modifier.padding(horizontal = 20.dp, vertical = 16.dp)
        } else {
            Modifier.padding(horizontal = 14.dp, vertical = 12.dp)
        }

        // On TV a selected chip is filled with the accent color. Elsewhere, selection shows as a
        // tinted surface and the accent goes to the label and border.
        val backgroundColor: Color = when {
            selected && isTv -> accentColor
            selected -> AppColors.surfaceSelected
            isTv -> AppColors.surface
            else -> AppColors.background.copy(alpha = 0.55f)
        }

        // On TV the selected label switches to the background color so it stays readable on the
        // accent fill.
        val labelColor: Color = when {
            selected && isTv -> AppColors.background
            selected -> accentColor
            else -> AppColors.textPrimary
        }

        val borderColor: Color = if (selected) accentColor else AppColors.border

        // Order matters: scale comes before clip so background and border scale together, and clip
        // precedes background so the fill follows the rounded shape. Padding is appended after
        // clickable, so the whole padded area is tappable. indication is null, leaving the scale
        // animation as the only press feedback.
        val chipModifier = modifier
            .scale(scale)
            .tvFocus(isTv, 1.06f, chipShape)
            .clip(chipShape)
            .background(backgroundColor)
            .border(if (selected) 2.dp else 1.dp, borderColor, chipShape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)

        Column(
            modifier = chipModifier.then(contentPadding),
            verticalArrangement = Arrangement.spacedBy(if (isTv) 8.dp else 6.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Example: quality 1080p, format " mkv " and variant hardsub join into "1080p ·
                // MKV · " followed by the hardsub tag; a dubbed or unrecognized variant adds no
                // tag.
                val quality = StreamUtils.qualityLabel(meta)
                val format = meta.format.trim().uppercase()
                val variant = StreamUtils.normalizeVariant(meta)
                val parts = buildList {
                    add(quality)
                    if (format.isNotEmpty()) add(format)
                    if (variant == "hardsub") add("هاردساب")
                    if (variant == "raw") add("RAW")
                }.joinToString(" · ")
                // When the joined text is blank, for example with a blank quality, blank format
                // and no hardsub or raw variant, a caption with the streamId in local digits is
                // shown instead.
                val displayLabel = if (parts.isNotBlank()) parts else "استریم ${toLocalDigits(meta.streamId.toString())}"

                Text(
                    text = displayLabel,
                    color = labelColor,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                    style = if (isTv) MaterialTheme.typography.titleMedium else MaterialTheme.typography.labelLarge
                )
                if (selected) {
                    // TV adds a written caption next to the check mark; phones show the mark
                    // alone.
                    val checkText = if (isTv) "✓ انتخاب‌شده" else "✓"
                    Text(
                        text = checkText,
                        color = labelColor,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
            // While this stream is being prepared, the chip adds a progress bar and a status line.
            // On a selected TV chip both take the background color so they contrast with the
            // accent fill.
            if (preparing) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = if (selected && isTv) AppColors.background else accentColor,
                    trackColor = AppColors.background.copy(alpha = 0.35f)
                )
                Text(
                    text = "در حال آماده‌سازی…",
                    color = if (selected && isTv) AppColors.background.copy(alpha = 0.75f) else AppColors.textSecondary,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }

    /**
     * Groups streams into cards with one chip per stream. onSelect receives the tapped StreamMeta,
     * and the highlight moves only after the caller passes a new selectedId.
     */
    @Composable
    fun StreamGroupList(
        streams: List<StreamMeta>,
        selectedId: Int,
        preparingStreamId: Int? = null,
        onSelect: (StreamMeta) -> Unit,
        modifier: Modifier = Modifier,
        expanded: Boolean = true
    ) {
        // An empty list renders nothing at all, not even the outer column.
        if (streams.isEmpty()) {
            return
        }

        // Recomputed only when streams changes. Example: ids 5 dubbed, 2 raw and 3 dubbed give a
        // dubbed group [3, 5] and a subtitle group [2].
        val groups = remember(streams) {
            if (streams.isEmpty()) {
                emptyList<StreamGroup>()
            } else {
                val sorted = streams.sortedWith(compareBy { it.streamId })
                val dubbed = sorted.filter { StreamUtils.normalizeVariant(it) == "dubbed" }
                // Every variant other than dubbed, including hardsub, raw and unrecognized ones,
                // lands here, so each stream appears in exactly one group.
                val subtitle = sorted.filter { StreamUtils.normalizeVariant(it) != "dubbed" }
                // The dubbed group is always listed first, and a group with no streams is omitted.
                buildList {
                    if (dubbed.isNotEmpty()) add(StreamGroup("dubbed", "دوبله", dubbed))
                    if (subtitle.isNotEmpty()) add(StreamGroup("subtitle", "زیرنویس", subtitle))
                }
            }
        }

        val isTv = LocalIsTv.current

        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(if (isTv) 16.dp else 12.dp)
        ) {
            groups.forEach { group ->
                val isDubbed = group.key == "dubbed"
                // The group key picks the accent: AppColors.accent for dubbed and subtitleAccent
                // for the rest.
                val accent = if (isDubbed) AppColors.accent else subtitleAccent
                val titleColor = if (isDubbed) AppColors.accent else subtitleTitleColor
                val cardShape = RoundedCornerShape(AppColors.cardCornerRadius)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(cardShape)
                        .border(1.dp, accent.copy(alpha = 0.35f), cardShape)
                        .background(AppColors.surface.copy(alpha = 0.55f))
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(accent.copy(alpha = 0.12f))
                            .padding(
                                horizontal = if (isTv) 18.dp else 14.dp,
                                vertical = if (isTv) 12.dp else 10.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = group.label,
                            color = titleColor,
                            fontWeight = FontWeight.SemiBold,
                            style = if (isTv) MaterialTheme.typography.titleLarge else MaterialTheme.typography.titleMedium
                        )
                        // Shows the number of streams in the group, converted to local digits.
                        Text(
                            text = "${toLocalDigits(group.items.size.toString())} کیفیت",
                            color = AppColors.textSecondary,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                    if (expanded) {
                        // expanded: chips side by side in a horizontally scrolling row
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .horizontalScroll(rememberScrollState())
                                .padding(if (isTv) 14.dp else 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(if (isTv) 14.dp else 10.dp)
                        ) {
                            // A chip is selected only when its streamId equals selectedId, so if
                            // no stream matches, nothing is highlighted. A null preparingStreamId
                            // marks no chip as preparing.
                            group.items.forEach { item ->
                                StreamChip(
                                    meta = item,
                                    selected = item.streamId == selectedId,
                                    preparing = preparingStreamId?.let { it == item.streamId } ?: false,
                                    onClick = { onSelect(item) },
                                    accentColor = accent
                                )
                            }
                        }
                    } else {
                        // collapsed: full-width chips stacked vertically
                        Column(
                            modifier = Modifier.padding(if (isTv) 14.dp else 12.dp),
                            verticalArrangement = Arrangement.spacedBy(if (isTv) 12.dp else 8.dp)
                        ) {
                            // These are the same chips as in the expanded row, but each is
                            // stretched to the card width.
                            group.items.forEach { item ->
                                StreamChip(
                                    meta = item,
                                    selected = item.streamId == selectedId,
                                    preparing = preparingStreamId?.let { it == item.streamId } ?: false,
                                    onClick = { onSelect(item) },
                                    modifier = Modifier.fillMaxWidth(),
                                    accentColor = accent
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
