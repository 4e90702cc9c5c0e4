package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import `in`.telravo.app.R

/**
 * The app's one theme: colours, fonts and sizes; the top-level names below point here. The
 * colours Java reads are long fields holding the packed Color value.
 */
object AppColors {
    val background = Color(0xFF0B0D12)
    val surface = Color(0xFF151A23)
    val surfaceVariant = Color(0xFF1E2430)
    val surfaceElevated = Color(0xFF232A36)
    val surfaceSelected = Color(0xFF2C3544)
    val primary = Color(0xFF4F8CFF)
    val secondary = Color(0xFF9AA4B2)
    val accent = Color(0xFFFFC247)
    val onAccent = Color(0xFF111111)
    val textPrimary = Color(0xFFF2F4F8)
    val textSecondary = Color(0xFFA9B1BD)
    val border = Color(0xFF2E3643)
    val highlight = Color(0x33FFC247)

    // Read from Java as long
    @JvmField val muted = Color(0xFF8A93A0).value.toLong()
    @JvmField val error = Color(0xFFFF5A5F).value.toLong()
    @JvmField val iconTint = textPrimary.value.toLong()
    @JvmField val accentTint = accent.value.toLong()
    @JvmField val selectedColor = accent.value.toLong()
    @JvmField val unselectedColor = textSecondary.value.toLong()
    @JvmField val containerColor = surface.value.toLong()

    /** Persian-capable family (Noto Sans Arabic, res/font/app_font*.ttf). */
    val appFont = FontFamily(Font(R.font.app_font), Font(R.font.app_font_bold, FontWeight.Bold))
    val fontFamily = appFont
    val font = appFont

    val horizontalPadding = 16.dp
    val cornerRadius = 12.dp
    val chipCornerRadius = 20.dp
    val cardCornerRadius = 14.dp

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
                onSurface = textPrimary, onSurfaceVariant = textSecondary, error = Color(error.toULong()),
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
