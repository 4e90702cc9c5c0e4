package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.ui.graphics.vector.ImageVector

fun announcementIcon(): ImageVector = Icons.Filled.Campaign
