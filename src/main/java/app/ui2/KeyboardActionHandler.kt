package app.ui2

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

/**
 * اقدام صفحه‌کلید که در هر حالت، اقدام شمارهٔ ۶ را روی کنترل‌گر اجرا می‌کند.
 */
@Suppress("NOTHING_TO_INLINE")
internal class KeyboardActionHandler(
    private val keyboardController: FocusManager,
    private val kind: Int,
) : (KeyboardActionScope) -> Unit {
    /**
     * Every kind runs the same action: focus moves down to the next field.
     */
    override fun invoke(p1: KeyboardActionScope) {
        when (kind) {
            0 -> keyboardController.moveFocus(FocusDirection.Down)
            1 -> keyboardController.moveFocus(FocusDirection.Down)
            else -> keyboardController.moveFocus(FocusDirection.Down)
        }
    }
}
