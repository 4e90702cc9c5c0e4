package locals

import androidx.compose.runtime.staticCompositionLocalOf

object AppLocals {
    /** The tablet/TV flag MainActivity hands down the AppContentLambda chain. */
    @JvmField val LocalIsTablet = staticCompositionLocalOf { false }
}
