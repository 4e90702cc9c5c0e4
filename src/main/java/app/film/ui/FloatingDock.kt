/*
 * Renders the screen's top header: a brand mark followed by round icon buttons. FloatingDock first
 * reads LocalHeaderLayout; when that is true it hands its arguments to AccountHeader and returns.
 * Otherwise it draws a translucent rounded dock whose opacity, shadow, side padding and brand
 * scale animate with isExpanded. Both headers build the brand from BrandLogo and every action from
 * DockButton, which keeps its own press state and shrink animation. The bell button and its unread
 * dot exist only when an onNotifications callback is supplied.
 */
package app.film.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import app.device.LocalIsTv
import app.focus.tvFocus
import app.locals.LocalHeaderLayout
import app.network.UrlResolver
import coil.compose.AsyncImage

/**
 * The dock row uses this one shape for its shadow, its clip and its border, so all three follow
 * the same 22dp corners.
 */
val dockShape = RoundedCornerShape(22.dp)

/**
 * A blank imageUrl, meaning empty or whitespace only, picks the two-line text mark. Any other
 * value shows a remote image instead. The gradient badge on the left is drawn in both cases.
 */
@Composable
fun BrandLogo(title: String, imageUrl : String, modifier : Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content lambda is empty, so the badge is purely decorative. It is a 34dp gradient
        // square with a white dot painted over the background. The dot's radius is minDimension /
        // 6, which is about 5.7dp for this box.
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(
                    Brush.linearGradient(
                        listOf(AppColors.accent, AppColors.primary, AppColors.primary.copy(alpha = 0.75f)),
                    )
                )
                .drawBehind {
                    drawCircle(Color.White.copy(alpha = 0.9f), radius = size.minDimension / 6f)
                },
            contentAlignment = Alignment.Center,
        ) {}
        if (imageUrl.isNotBlank()) {
            // The URL passes through UrlResolver.resolveApiUrl with a fixed base before Coil loads
            // it. How relative and absolute inputs are handled is decided by that resolver.
            val stableUrl = UrlResolver.resolveApiUrl(imageUrl, "https://media.example/api")
            // The image height is fixed at 28dp and its width is capped at 110dp. ContentScale.Fit
            // keeps the aspect ratio, so a wide logo scales down to fit inside the cap instead of
            // being cropped. title serves as the accessibility description.
            AsyncImage(
                model = stableUrl,
                contentDescription = title,
                modifier = Modifier
                    .height(28.dp)
                    .widthIn(max = 110.dp),
                contentScale = ContentScale.Fit,
            )
        } else {
            Column(
                verticalArrangement = Arrangement.spacedBy(0.dp),
            ) {
                // Limited to one ellipsized line so a long name can't wrap. How much width it
                // actually gets is set by the caller's modifier.
                Text(
                    text = title,
                    color = AppColors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppColors.appFont,
                    letterSpacing = (-0.2).sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The subtitle is a constant string and does not depend on any parameter.
                Text(
                    text = "پروژکشن نوآر",
                    color = AppColors.primary.copy(alpha = 0.9f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppColors.appFont,
                    letterSpacing = 0.4.sp,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * isExpanded drives every animation and alpha choice below. compact drops the search and downloads
 * buttons, and isProfileActive sets the profile button's highlight and label. A null
 * onNotifications removes the bell, and notificationCount is then ignored.
 */
@Composable
fun FloatingDock(
    brandName: String,
    brandImageUrl: String,
    isExpanded: Boolean,
    compact: Boolean,
    isProfileActive: Boolean,
    onSearch: () -> Unit,
    onDownloads: () -> Unit,
    onProfile: () -> Unit,
    modifier: Modifier = Modifier,
    avatarInitials: String? = null,
    onNotifications: (() -> Unit)? = null,
    notificationCount: Int = 0,
) {
    // Alternative header layout replaces the floating dock entirely
    if (LocalHeaderLayout.current) {
        // Only part of the arguments is forwarded. isExpanded, compact, onSearch and onDownloads
        // are not passed, so this layout has no search or downloads buttons.
        AccountHeader(
            brandName = brandName,
            logoUrl = brandImageUrl,
            isSignedIn = isProfileActive,
            onProfile = onProfile,
            avatarInitials = avatarInitials,
            modifier = modifier,
            onNotifications = onNotifications,
            notificationCount = notificationCount,
        )
        // Returning here means the animation states below are never created in this layout.
        // animate*AsState starts at its first target, so a later switch back to the dock shows it
        // without an entry animation.
        return
    }
    // Moves between 0.92 when expanded and 0.58 when collapsed on a stiffness-400 spring. Only the
    // surface and background stops of the dock gradient use it; the white highlight stop stays at
    // 0.11.
    val dockAlpha by animateFloatAsState(
        if (isExpanded) 0.92f else 0.58f,
        spring(stiffness = 400f),
        label = "dockAlpha",
    )
    // Uses the same spring as the alpha, so shadow depth (14dp vs 6dp) and opacity change
    // together.
    val dockElevation by animateDpAsState(
        if (isExpanded) 14.dp else 6.dp,
        spring(stiffness = 400f),
        label = "dockElev",
    )
    // Side padding shrinks when expanded, from 14dp to 10dp, which widens the dock by 8dp overall.
    // The brand scales down to 0.96 at the same time. Both use the default spring.
    val horizontalPadding by animateDpAsState(if (isExpanded) 10.dp else 14.dp, label = "padH")
    val brandScale by animateFloatAsState(if (isExpanded) 0.96f else 1f, label = "brandScale")
    val mainWidth = 1f
    // Paints a vertical scrim behind the status bar and the dock. The stops sit at 0, 0.65 and 1;
    // expanded they are 0.88, 0.55 and transparent, collapsed 0.35, 0.12 and transparent.
    // statusBarsPadding comes after background, so the scrim reaches under the status bar while
    // the content starts below it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    0f to AppColors.background.copy(alpha = if (isExpanded) 0.88f else 0.35f),
                    0.65f to AppColors.background.copy(alpha = if (isExpanded) 0.55f else 0.12f),
                    1f to Color.Transparent,
                )
            )
            .statusBarsPadding()
            .padding(start = horizontalPadding, top = 6.dp, end = horizontalPadding, bottom = 8.dp),
    ) {
        // Modifier order matters here. The shadow comes before the clip, so it is drawn outside
        // the shape. The clip comes before the background and border, so both follow the rounded
        // corners. The padding is last, so it insets only the children. The horizontal gradient
        // ends at an infinite x, which Compose replaces with the drawn width, so it spans the
        // whole row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .shadow(
                    elevation = dockElevation,
                    shape = dockShape,
                    ambientColor = AppColors.primary.copy(alpha = 0.12f),
                    spotColor = Color.Black.copy(alpha = 0.65f),
                )
                .clip(dockShape)
                .background(
                    Brush.linearGradient(
                        listOf(
                            Color.White.copy(alpha = 0.11f),
                            AppColors.surface.copy(alpha = dockAlpha),
                            AppColors.background.copy(alpha = dockAlpha),
                        ),
                        start = Offset(0f, 0f),
                        end = Offset(Float.POSITIVE_INFINITY, 0f),
                    )
                )
                .border(
                    width = 1.dp,
                    brush = Brush.linearGradient(
                        listOf(
                            AppColors.primary.copy(alpha = if (isExpanded) 0.45f else 0.28f),
                            AppColors.surfaceVariant.copy(alpha = 0.7f),
                            AppColors.accent.copy(alpha = 0.18f),
                        ),
                    ),
                    shape = dockShape,
                )
                .drawBehind {
                    // Draws a 1dp white line along the top edge, on top of the background and
                    // border. The earlier clip trims it to the rounded corners.
                    drawLine(
                        color = Color.White.copy(alpha = 0.08f),
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = 1.dp.toPx(),
                    )
                }
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight with fill = false lets the logo take leftover width but never more than it
            // measures, so the buttons keep their 40dp size. graphicsLayer scaling does not change
            // layout, so the logo keeps its measured space while drawn at 0.96. A blank brandName
            // falls back to a fixed title.
            BrandLogo(
                modifier = Modifier
                    .weight(mainWidth, fill = false)
                    .graphicsLayer {
                        scaleX = brandScale
                        scaleY = brandScale
                    },
                title = brandName.ifBlank { "بی\u200cسانسور" },
                imageUrl = brandImageUrl,
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // compact removes these two buttons entirely. The row then holds the bell, if any,
                // and the profile button: two buttons at most instead of four.
                if (!compact) {
                    DockButton(
                        icon = Icons.Filled.Search,
                        label = "جستجو",
                        selected = false,
                        onClick = onSearch,
                        modifier = Modifier
                            ,
                    )
                    DockButton(
                        icon = Icons.Filled.Download,
                        label = "دانلودها",
                        selected = false,
                        onClick = onDownloads,
                        modifier = Modifier
                            ,
                    )
                }
                // The bell exists only when a callback was given, in this header as in
                // AccountHeader.
                if (onNotifications != null) {
                    // The Box stacks the dot over the 40dp button. The dot sits outside
                    // DockButton's graphicsLayer, so it does not shrink when the button is
                    // pressed.
                    Box {
                        // Any positive count turns on the selected styling, giving the bell the
                        // accent tint and radial background.
                        DockButton(
                            icon = Icons.Filled.Notifications,
                            label = "اطلاعیه\u200cها",
                            selected = notificationCount > 0,
                            onClick = onNotifications,
                            modifier = Modifier
                                ,
                        )
                        // Shown only for counts above zero; zero or negative values hide it. The
                        // number itself is never displayed, only an 8dp dot inset 2dp from the top
                        // end corner.
                        if (notificationCount > 0) {
                            Box(
                                Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(2.dp)
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(AppColors.primary)
                            )
                        }
                    }
                }
                // Always present. Its label switches between two strings based on isProfileActive,
                // which also sets the highlight.
                DockButton(
                    icon = Icons.Filled.Person,
                    label = if (isProfileActive) "پروفایل" else "ورود",
                    selected = isProfileActive,
                    onClick = onProfile,
                    modifier = Modifier
                        ,
                )
            }
        }
        // Non-null, non-blank initials appear as a pill below the dock. The 999dp radius gives
        // fully rounded ends at any text length. The top padding before clip leaves a gap outside
        // the pill, and the padding after border spaces the text inside it.
        if (avatarInitials != null && avatarInitials.isNotBlank()) {
            Text(
                text = avatarInitials,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(AppColors.primary.copy(alpha = 0.14f))
                    .border(1.dp, AppColors.primary.copy(alpha = 0.3f), RoundedCornerShape(999.dp))
                    .padding(horizontal = 12.dp, vertical = 5.dp),
                color = AppColors.accent,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall.copy(letterSpacing = 0.15.sp),
            )
        }
    }
}

/**
 * A 40dp circular icon button. selected changes its background brush, border colour and icon tint
 * all at once.
 */
@Composable
fun DockButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    selected: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // remember keeps one interaction source across recompositions. It is handed to clickable, so
    // pressed reflects real touches on this button.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // A stiffness of 10000 makes the shrink to 0.88 on press and the return to 1 almost instant.
    val pressScale by animateFloatAsState(
        if (pressed) 0.88f else 1f,
        spring(stiffness = 10000f),
        label = "iconPress",
    )
    // Selected uses a radial primary fill fading from 0.38 to 0.12 alpha. Unselected uses a
    // vertical white-to-background sheen.
    val backgroundBrush = if (selected) {
        Brush.radialGradient(
            listOf(AppColors.primary.copy(alpha = 0.38f), AppColors.primary.copy(alpha = 0.12f)),
        )
    } else {
        Brush.verticalGradient(
            listOf(Color.White.copy(alpha = 0.12f), AppColors.background.copy(alpha = 0.35f)),
        )
    }
    // tvFocus receives the LocalIsTv flag, a factor of 1.08 and a pill shape; its effect is
    // defined in that modifier. The press scale comes before clip, background and border, so all
    // of them shrink together. indication is null, so the scale is the only press feedback.
    // Role.Button exposes the button to accessibility services.
    Box(
        modifier = modifier
            .size(40.dp)
            .tvFocus(LocalIsTv.current, 1.08f, RoundedCornerShape(999.dp))
            .graphicsLayer {
                scaleX = pressScale
                scaleY = pressScale
            }
            .clip(CircleShape)
            .background(backgroundBrush)
            .border(
                1.dp,
                if (selected) AppColors.accent.copy(alpha = 0.7f) else Color.White.copy(alpha = 0.14f),
                CircleShape,
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // There is no visible text, so label becomes the icon's content description.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(20.dp),
            tint = if (selected) AppColors.accent else AppColors.textPrimary,
        )
    }
}

/**
 * A plain header with a fixed 0.72-alpha background and no animation. It offers the same brand,
 * bell and profile pieces as the dock, but no search or downloads.
 */
@Composable
fun AccountHeader(
    brandName: String,
    logoUrl: String,
    isSignedIn: Boolean,
    onProfile: () -> Unit,
    avatarInitials: String? = null,
    modifier: Modifier = Modifier,
    onNotifications: (() -> Unit)? = null,
    notificationCount: Int = 0,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.background.copy(alpha = 0.72f))
            .padding(horizontal = 20.dp, vertical = 12.dp),
    ) {
        // The brand has no weight and the row uses the default start arrangement, so the buttons
        // sit directly after the logo.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BrandLogo(
                title = brandName.ifBlank { "بی\u200cسانسور" },
                imageUrl = logoUrl,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (onNotifications != null) {
                    Box {
                        DockButton(
                            icon = Icons.Filled.Notifications,
                            label = "اطلاعیه\u200cها",
                            selected = notificationCount > 0,
                            onClick = onNotifications,
                            modifier = Modifier
                                ,
                        )
                        if (notificationCount > 0) {
                            Box(
                                Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(2.dp)
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(AppColors.primary)
                            )
                        }
                    }
                }
                // selected is fixed at true, so the profile button always uses the highlighted
                // style here. Only its label follows isSignedIn.
                DockButton(
                    icon = Icons.Filled.Person,
                    label = if (isSignedIn) "پروفایل" else "ورود",
                    selected = true,
                    onClick = onProfile,
                    modifier = Modifier
                        ,
                )
            }
        }
        // Here the initials are plain accent text 6dp below the row, without the dock's pill
        // background or border.
        if (avatarInitials != null && avatarInitials.isNotBlank()) {
            Text(
                text = avatarInitials,
                color = AppColors.accent,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
    }
}
