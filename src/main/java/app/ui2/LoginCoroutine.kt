/*
 * Checks the login or registration form held in shared MutableStates, then calls login or register
 * on the ApiClient. It stores the returned tokens and user through a DataStore edit and only then
 * calls onDone. The loading flag is set on entry and cleared in finally on every path, including
 * early validation returns. Any exception, from the network or from the edit, becomes a sanitized
 * message in errorMessage.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.edit
import app.errors.ErrorMessageSanitizer
import app.remote.ApiClient
import app.store.SaveSession
import app.store.SettingsStore
import app.store.dataStore
import ui.detail.setLoading

/**
 * فرم ورود یا ثبت‌نام را بررسی می‌کند، درخواست را می‌فرستد و نشست را ذخیره می‌کند.
 */
@Suppress("NOTHING_TO_INLINE")
class LoginCoroutine(
    private val authRepository: ApiClient,
    private val session: SettingsStore,
    private val onDone: () -> Unit,
    private val loading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val emailField: MutableState<String>,
    private val passwordField: MutableState<String>,
    private val mode: MutableState<AuthMode>,
    private val confirmField: MutableState<String>,
    private val nameField: MutableState<String>,
) {
    suspend fun perform() {
        try {
            setLoading(loading, true)
            // Clears the last error first, so a message left after this run belongs to this
            // attempt.
            errorMessage.value = null
            val email = emailField.value.trim()
            val password = passwordField.value
            if (email.isEmpty() || password.isEmpty()) {
                errorMessage.value = "ایمیل و رمز عبور را وارد کنید"
                return
            }
            if (!email.contains('@') || !email.substringAfter('@').contains('.')) {
                errorMessage.value = "ایمیل معتبر وارد کنید"
                return
            }
            if (password.length < 6) {
                errorMessage.value = "رمز عبور حداقل ۶ کاراکتر باشد"
                return
            }
            // Confirmation is only compared in REGISTER mode; login ignores confirmField.
            if (mode.value == AuthMode.REGISTER && password != confirmField.value) {
                errorMessage.value = "تکرار رمز با رمز عبور یکی نیست"
                return
            }
            val result = if (mode.value == AuthMode.LOGIN) {
                authRepository.login(email, password)
            } else {
                val name = nameField.value.trim()
                // A blank or whitespace-only name is sent as null, not as an empty string.
                authRepository.register(email, password, name.ifBlank { null })
            }
            val accessToken = result.tokens.accessToken
            val refreshToken = result.tokens.refreshToken
            val id = result.user.id
            // Falls back to the email when the user has no name.
            val displayName = result.user.name ?: result.user.email
            session.context.dataStore
                .edit(SaveSession(session, accessToken, refreshToken, id, displayName))
            // Reached only after the edit completes; if it throws, catch sets the error and onDone
            // is skipped.
            onDone()
        } catch (e: Exception) {
            errorMessage.value = ErrorMessageSanitizer.sanitizeMessage(e, "خطا در ارتباط")
        } finally {
            setLoading(loading, false)
        }
    }
}
