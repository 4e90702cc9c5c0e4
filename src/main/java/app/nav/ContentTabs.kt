/*
 * Builds the account screen from remembered MutableState holders: mode, the four text fields,
 * loading and error. Every field, the tab row and the submit helpers read and write these holders
 * directly. The tab row sets mode and clears error. REGISTER adds the name field and swaps the
 * password area for a hinted password plus a confirmation field, while the LOGIN password area
 * comes from LoginFormContent. The button's submit and the confirmation field's Done action
 * (LoginKeyboardAction) receive the same holders, so whatever they store in loading and error
 * shows in the button and the message text here. FormField draws the other single-line fields.
 */
package app.nav

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.remote.ApiClient
import app.store.SettingsStore
import app.ui.player.ControlLockContent
import app.ui2.AuthMode
import app.ui2.KeyboardActionHandler
import app.ui2.LoginFormContent
import app.ui2.LoginFormLabels
import app.ui2.LoginKeyboardAction
import theme.AppColors
import ui.detail.LabeledItem
import ui.detail.submitLogin

/**
 * Login and register (route "login"): a tab per AuthMode, the form, and one submit path for the
 * button and the keyboard (submitLogin → LoginCoroutine). onLoggedIn runs once the session is saved.
 */
@Composable
internal fun ContentTabs(api: ApiClient, settings: SettingsStore, onBack: () -> Unit, onLoggedIn: () -> Unit) {
    // The scope belongs to this composition, so work launched in it by submitLogin is cancelled
    // once the screen leaves composition.
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // The form starts in LOGIN with empty fields. These are remember, not rememberSaveable, so the
    // values are lost if the composition is recreated, such as when the activity is recreated.
    val mode = remember { mutableStateOf(AuthMode.LOGIN) }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    // loading disables the button and replaces its label with a spinner; a non-null error is shown
    // as text under the form.
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Keyed on focusManager so it is rebuilt only when the focus manager changes. This one handler
    // is the Next action of every FormField.
    val next = remember(focusManager) { KeyboardActionHandler(focusManager, 0) }
    // One set of colours for every field, the confirmation field included, so all fields look
    // alike.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = AppColors.textPrimary,
        unfocusedTextColor = AppColors.textPrimary,
        focusedBorderColor = AppColors.accent,
        unfocusedBorderColor = AppColors.border,
        focusedLabelColor = AppColors.accent,
        unfocusedLabelColor = AppColors.textSecondary,
        cursorColor = AppColors.accent,
    )
    // The holders themselves are passed, not their values, so submitLogin reads the field contents
    // as they are at click time rather than at composition time.
    val submit = { submitLogin(scope, email, api, settings, onLoggedIn, loading, mode, confirm, name, password, error) }

    Column(
        Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", tint = AppColors.textPrimary)
            }
            Text("حساب کاربری", color = AppColors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = AppColors.font)
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One tab per AuthMode entry. Picking a tab clears error so a message from the other
            // mode does not linger, and the typed field contents are kept.
            for (tab in AuthMode.entries) {
                LabeledItem(
                    if (tab == AuthMode.LOGIN) "ورود" else "ثبت‌نام",
                    mode.value == tab,
                    { mode.value = tab; error.value = null },
                    Modifier.weight(1f),
                )
            }
        }
        // The name field is shown only in REGISTER mode; when it is hidden its text stays in name.
        AnimatedVisibility(mode.value == AuthMode.REGISTER) {
            FormField(name, LoginFormLabels.nameField, KeyboardType.Text, next, colors)
        }
        // The email field is outside the AnimatedContent, so it stays put while the mode changes.
        FormField(email, LoginFormLabels.emailField, KeyboardType.Email, next, colors)
        // Login ends at the password (Done submits); register goes on to the confirmation.
        AnimatedContent(mode.value, label = "authForm") { target ->
            if (target == AuthMode.LOGIN) {
                // The LoginFormContent lambda is rebuilt only when scope, api, settings or
                // onLoggedIn change. The state holders are the same objects for the screen's
                // lifetime, so they need not be keys. invoke(this) hands it the AnimatedContent
                // scope.
                remember(scope, api, settings, onLoggedIn) {
                    LoginFormContent(scope, api, settings, onLoggedIn, colors, password, email, loading, mode, confirm, name, error)
                }.invoke(this)
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // ControlLockContent kind 1: the six-character hint, drawn in register mode.
                    val hint = remember(mode) { ControlLockContent(mode, 1) }
                    // In register mode the password field keeps the Next action so focus moves on
                    // to the confirmation field, with the hint as supporting text.
                    FormField(password, LoginFormLabels.passwordField, KeyboardType.Password, next, colors) { hint.invoke(currentComposer, 0) }
                    // The confirmation field ends the register form; its Done key submits with the
                    // same state holders as the button.
                    OutlinedTextField(
                        value = confirm.value,
                        onValueChange = { confirm.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = LoginFormLabels.confirmField,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(
                            onDone = LoginKeyboardAction(scope, email, api, settings, onLoggedIn, loading, mode, confirm, name, password, error, 1),
                        ),
                        singleLine = true,
                        colors = colors,
                    )
                }
            }
        }
        // Drawn only while error is non-null.
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error, fontFamily = AppColors.font) }
        // Disabled while loading is true, so the button cannot start a second submit while one is
        // running.
        Button(
            onClick = submit,
            enabled = !loading.value,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent, contentColor = AppColors.onAccent),
        ) {
            if (loading.value) {
                CircularProgressIndicator(Modifier.padding(2.dp), color = AppColors.onAccent, strokeWidth = 2.dp)
            } else {
                // The label follows the selected mode.
                Text(if (mode.value == AuthMode.LOGIN) "ورود" else "ثبت‌نام", fontFamily = AppColors.font)
            }
        }
    }
}

// A single-line field whose Next key moves focus to the following field.
@Composable
private fun FormField(
    state: MutableState<String>,
    label: @Composable () -> Unit,
    type: KeyboardType,
    next: KeyboardActionHandler,
    colors: androidx.compose.material3.TextFieldColors,
    supportingText: (@Composable () -> Unit)? = null,
) {
    // Password type hides the text, and every other type shows it plain. The IME action is always
    // Next, so a Done submit comes only from the fields defined outside this helper.
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = label,
        visualTransformation = if (type == KeyboardType.Password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = type, imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = next),
        singleLine = true,
        supportingText = supportingText,
        colors = colors,
    )
}
