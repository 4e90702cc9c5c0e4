/*
 * A keyboard action that submits the login form by calling submitLogin with its scope, ApiClient,
 * SettingsStore, onDone and all of the form's MutableStates. It reads no field values itself; it
 * hands over the state objects, so submitLogin sees the contents at the moment the key is pressed.
 */
package app.ui2

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import app.remote.ApiClient
import app.store.SettingsStore
import ui.detail.submitLogin
import kotlinx.coroutines.CoroutineScope

/**
 * اقدام صفحه‌کلید که فرم ورود را ارسال می‌کند.
 */
@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST", "UNUSED_PARAMETER")
internal class LoginKeyboardAction(
    private val coroutineScope: CoroutineScope,
    private val emailState: MutableState<String>,
    private val repository: ApiClient,
    private val session: SettingsStore,
    private val onDone: () -> Unit,
    private val loadingState: MutableState<Boolean>,
    private val modeState: MutableState<AuthMode>,
    private val confirmState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val passwordText: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val kind: Int,
) : (KeyboardActionScope) -> Unit {
    /**
     * actionScope is ignored, so the action behaves the same for whichever IME action triggers it.
     */
    override fun invoke(actionScope: KeyboardActionScope) {
        // Both branches make the same call with the same arguments, so kind changes nothing;
        // LoginFormContent passes 1.
        when (kind) {
            0 -> submitLogin(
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
            )
            else -> submitLogin(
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
            )
        }
    }
}
