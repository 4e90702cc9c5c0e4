/*
 * Draws the password field of the login form as an AnimatedContentSlot. The field shows
 * passwordText masked, and its Done key runs a LoginKeyboardAction built from the same shared
 * states, so pressing Done submits the whole form through submitLogin. Typed edits go to a
 * ViewVisibilityUpdater created with passwordText and code 5.
 */
package app.ui2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.animation.AnimatedVisibilityScope
import app.remote.ApiClient
import app.store.SettingsStore
import app.ui.player.ViewVisibilityUpdater
import kotlinx.coroutines.CoroutineScope

/**
 * محتوای متحرک فرم ورود: یک فیلد رمزدار که با «انجام» فرم را ارسال می‌کند.
 */
@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST", "UNUSED_PARAMETER")
internal class LoginFormContent(
    private val coroutineScope: CoroutineScope,
    private val repository: ApiClient,
    private val session: SettingsStore,
    private val onDone: () -> Unit,
    private val textFieldColors: TextFieldColors,
    private val passwordText: MutableState<String>,
    private val emailState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val modeState: MutableState<AuthMode>,
    private val confirmState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val errorState: MutableState<String?>,
) : AnimatedContentSlot {
    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // Reading the state during composition makes this slot recompose whenever the password
        // changes.
        val value = passwordText.value
        val modifier = Modifier.fillMaxWidth()
        // Masks every character on screen, while passwordText still holds the plain text.
        val visualTransformation = PasswordVisualTransformation()
        // The Done IME action is what fires keyboardActions.onDone below; a different imeAction
        // would not submit.
        val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done)
        // Keyed only on scope, repository, session and onDone; if different MutableState objects
        // are passed later, the action keeps the earlier ones until one of these four keys
        // changes.
        val loginAction = remember(
            coroutineScope,
            repository,
            session,
            onDone,
        ) {
            // Kind 1 reaches the else branch, which makes the same submitLogin call as kind 0.
            LoginKeyboardAction(
                coroutineScope,
                emailState,
                repository,
                session,
                onDone,
                loadingState,
                modeState,
                confirmState,
                nameState,
                passwordText,
                errorState,
                1,
            )
        }
        val keyboardActions = KeyboardActions(onDone = loginAction)
        // Remembered without keys, so it keeps the first passwordText it saw.
        val onValueChange = remember {
            // The unchecked cast lets a String state be passed as MutableState<Any?>; a non-String
            // written through it would only fail later when passwordText is read as String.
            ViewVisibilityUpdater(passwordText as MutableState<Any?>, 5)
        }
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            label = LoginFormLabels.passwordField,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            colors = textFieldColors,
        )
    }
}
