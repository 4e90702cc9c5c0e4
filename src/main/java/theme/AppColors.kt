package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import `in`.telravo.app.R

/**
 * The app's one theme: colours, fonts and sizes. The other theme names in the tree (app.theme,
 * app.ui, app.ui.theme, app.film.ui, app.bootstrap, the top-level names below) point here. Colours
 * are fields so Java reads them as long.
 */
object AppColors {
    @JvmField val background = Color(0xFF0B0D12)
    @JvmField val surface = Color(0xFF151A23)
    @JvmField val surfaceVariant = Color(0xFF1E2430)
    @JvmField val surfaceElevated = Color(0xFF232A36)
    @JvmField val surfaceSelected = Color(0xFF2C3544)
    @JvmField val primary = Color(0xFF4F8CFF)
    @JvmField val secondary = Color(0xFF9AA4B2)
    @JvmField val accent = Color(0xFFFFC247)
    @JvmField val onAccent = Color(0xFF111111)
    @JvmField val textPrimary = Color(0xFFF2F4F8)
    @JvmField val textSecondary = Color(0xFFA9B1BD)
    @JvmField val muted = Color(0xFF8A93A0)
    @JvmField val border = Color(0xFF2E3643)
    @JvmField val error = Color(0xFFFF5A5F)
    @JvmField val highlight = Color(0x33FFC247)

    // The same colours under the names their callers use
    @JvmField val TextPrimary = textPrimary
    @JvmField val primaryText = textPrimary
    @JvmField val titleColor = textPrimary
    @JvmField val bodyColor = textSecondary
    @JvmField val iconTint = textPrimary
    @JvmField val accentTint = accent
    @JvmField val seasonSelected = accent
    @JvmField val seasonIdle = textSecondary
    @JvmField val selectedColor = accent
    @JvmField val unselectedColor = textSecondary
    @JvmField val containerColor = surface
    @JvmField val cardTop = surfaceElevated
    @JvmField val cardBottom = surface

    /** Persian-capable family (Noto Sans Arabic, res/font/app_font*.ttf). */
    @JvmField val appFont = FontFamily(Font(R.font.app_font), Font(R.font.app_font_bold, FontWeight.Bold))
    @JvmField val brandFont = appFont
    @JvmField val titleFontFamily = appFont
    @JvmField val fontFamily = appFont
    @JvmField val font = appFont

    @JvmField val horizontalPadding = 16.dp
    @JvmField val cornerRadius = 12.dp
    @JvmField val chipCornerRadius = 20.dp
    @JvmField val cardCornerRadius = 14.dp

    private val typography = Typography().run {
        Typography(
            displayLarge.copy(fontFamily = appFont), displayMedium.copy(fontFamily = appFont),
            displaySmall.copy(fontFamily = appFont), headlineLarge.copy(fontFamily = appFont),
            headlineMedium.copy(fontFamily = appFont), headlineSmall.copy(fontFamily = appFont),
            titleLarge.copy(fontFamily = appFont), titleMedium.copy(fontFamily = appFont),
            titleSmall.copy(fontFamily = appFont), bodyLarge.copy(fontFamily = appFont),
            bodyMedium.copy(fontFamily = appFont), bodySmall.copy(fontFamily = appFont),
            labelLarge.copy(fontFamily = appFont), labelMedium.copy(fontFamily = appFont),
            labelSmall.copy(fontFamily = appFont),
        )
    }

    @JvmStatic
    @Composable
    fun AppTheme(content: @Composable () -> Unit) {
        MaterialTheme(
            colorScheme = darkColorScheme(
                primary = primary, secondary = accent, onSecondary = onAccent, background = background,
                surface = surface, surfaceVariant = surfaceVariant, onBackground = textPrimary,
                onSurface = textPrimary, onSurfaceVariant = textSecondary, error = error,
            ),
            typography = typography,
            content = content,
        )
    }
}

val Accent = AppColors.accent
val AccentColor = AppColors.accent
val OnAccent = AppColors.onAccent
val TextColor = AppColors.textPrimary
val ChipBackground = AppColors.surfaceVariant
val TrackColor = AppColors.surfaceVariant
val BorderColor = AppColors.border
val AppFont = AppColors.appFont
typealias AppStyle = AppColors

/** True on TV; PlayerActivity provides it. Also read as app.device.LocalIsTv. */
val LocalIsTv = staticCompositionLocalOf { false }
