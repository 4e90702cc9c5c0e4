package app.ui.buttons

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppColors

@Composable
fun PrimaryButton(label: String, onClick: () -> Unit, modifier: Modifier) {
    Button(onClick, modifier, colors = ButtonDefaults.buttonColors(AppColors.accent, AppColors.onAccent)) { Text(label) }
}

@Composable
fun SecondaryButton(label: String, onClick: () -> Unit, modifier: Modifier) {
    OutlinedButton(onClick, modifier) { Text(label, color = AppColors.textPrimary) }
}
