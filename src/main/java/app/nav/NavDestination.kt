package app.nav

import androidx.compose.ui.graphics.vector.ImageVector

/** One main tab: its route, label and icon. */
data class NavDestination(@JvmField val route: String, @JvmField val label: String, @JvmField val icon: ImageVector)
