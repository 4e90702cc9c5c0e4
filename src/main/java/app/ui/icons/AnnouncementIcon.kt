package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.ui.graphics.vector.ImageVector

/** The announcements' glyph; only its tint changes with the type. */
fun announcementIcon(): ImageVector = Icons.Filled.Notifications
