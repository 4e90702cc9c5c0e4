/*
 * Supplies the two app-wide button styles. Both use a 12 dp rounded shape and draw their label in
 * the app font; they differ only in filled versus outlined colours.
 */
package app.ui.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppColors

/** The filled accent button of cards and dialogs. */
@Composable
fun PrimaryButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The container takes the accent colour and the content takes the on-accent colour, so the
    // label contrasts with the fill.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent, contentColor = AppColors.onAccent),
    ) { Text(label, fontFamily = AppColors.font) }
}

/** The outlined companion of PrimaryButton. */
@Composable
fun SecondaryButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // No container colour is set here, so the 1 dp border and the primary text colour are what
    // mark the button.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, AppColors.border),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.textPrimary),
    ) { Text(label, fontFamily = AppColors.font) }
}
