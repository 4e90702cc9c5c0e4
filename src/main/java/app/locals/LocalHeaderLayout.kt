package app.locals

import androidx.compose.runtime.compositionLocalOf

/** True where the header is the plain AccountHeader instead of the floating dock. */
val LocalHeaderLayout = compositionLocalOf { false }
