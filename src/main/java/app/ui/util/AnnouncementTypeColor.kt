package app.ui.util

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/** Urgent in the error colour, warning in the accent, everything else in the primary colour. */
fun announcementTypeColor(type: String): Color = when (type) {
    "urgent" -> Color(AppColors.error.toULong())
    "warning" -> AppColors.accent
    else -> AppColors.primary
}
