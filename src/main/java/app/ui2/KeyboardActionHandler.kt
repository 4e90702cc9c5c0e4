package app.ui2

import androidx.compose.foundation.text.KeyboardActionScope
import app.ui.KeyboardController
import app.ui.KeyboardControllerImpl

/**
 * اقدام صفحه‌کلید که در هر حالت، اقدام شمارهٔ ۶ را روی کنترل‌گر اجرا می‌کند.
 */
@Suppress("NOTHING_TO_INLINE")
internal class KeyboardActionHandler(
    private val keyboardController: KeyboardController,
    private val kind: Int,
) : (KeyboardActionScope) -> Unit {
    /**
     * Every kind runs the same action. The cast throws ClassCastException unless the controller is
     * a KeyboardControllerImpl.
     */
    override fun invoke(p1: KeyboardActionScope) {
        when (kind) {
            0 -> (keyboardController as KeyboardControllerImpl).performImeAction(6)
            1 -> (keyboardController as KeyboardControllerImpl).performImeAction(6)
            else -> (keyboardController as KeyboardControllerImpl).performImeAction(6)
        }
    }
}
