package app.device

import androidx.compose.runtime.staticCompositionLocalOf

/** True on TV; PlayerActivity provides it. */
val LocalIsTv = staticCompositionLocalOf { false }
