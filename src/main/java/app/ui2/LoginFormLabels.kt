/*
 * Holds the field labels as reusable composable lambdas, each drawing one fixed text.
 */
package app.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The login form's field labels. */
object LoginFormLabels {
    val passwordField: @Composable () -> Unit = { Text("رمز عبور") }
    val emailField: @Composable () -> Unit = { Text("ایمیل") }
    val nameField: @Composable () -> Unit = { Text("نام (اختیاری)") }
    val confirmField: @Composable () -> Unit = { Text("تکرار رمز عبور") }
}
