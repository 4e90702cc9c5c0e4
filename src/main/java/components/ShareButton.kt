/*
 * Draws an outlined button with 12 dp rounded corners, a half-transparent accent border and
 * primary-colour content, forwarding clicks to onClick.
 */
package components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppColors

/** One button of the share prompt (a share target or "copy link"). */
@Composable
fun ShareButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, AppColors.accent.copy(alpha = 0.5f)),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.textPrimary),
    ) {
        // The label is shown as given, in the app font.
        Text(label, fontFamily = AppColors.font)
    }
}
