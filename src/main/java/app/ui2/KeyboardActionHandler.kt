package app.ui2

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

/**
 * The form's Next key action: moves focus down to the following field.
 */
@Suppress("NOTHING_TO_INLINE")
internal class KeyboardActionHandler(
    private val focusManager: FocusManager,
    private val kind: Int,
) : (KeyboardActionScope) -> Unit {
    /**
     * Every kind runs the same action: focus moves down to the next field.
     */
    override fun invoke(actionScope: KeyboardActionScope) {
        when (kind) {
            0 -> focusManager.moveFocus(FocusDirection.Down)
            1 -> focusManager.moveFocus(FocusDirection.Down)
            else -> focusManager.moveFocus(FocusDirection.Down)
        }
    }
}
