package app.ui.util

import androidx.compose.ui.graphics.Color
import theme.AppColors

/** An announcement's colour by type: urgent red, warning amber, anything else the accent. */
fun announcementTypeColor(type: String): Color = when (type) {
    "urgent" -> Color(AppColors.error.toULong())
    "warning" -> Color(0xFFFFA726)
    else -> AppColors.accent
}
