package locals

import androidx.compose.runtime.staticCompositionLocalOf

object AppLocals {
    /** The tablet/TV flag MainActivity hands down the AppContentLambda chain; also app.ui.LocalIsTablet. */
    @JvmField val LocalSelected = staticCompositionLocalOf { false }
}
