/*
 * Calls submitLogin directly with plain MutableState holders in place of a rendered form, then
 * reads error, loading and done. submit wraps the call in runBlocking, so anything it launches in
 * that scope has finished before the assertions run. JUnit makes a new instance for each test, so
 * each test starts from LOGIN mode, no error and done = 0, and uses a fresh email.
 */
package app.ui2

import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import `in`.telravo.app.TelravoApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.detail.submitLogin

/** The login form's submit path (submitLogin → LoginCoroutine) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = ApplicationProvider.getApplicationContext<TelravoApp>()
    private val email = "u${System.nanoTime()}@example.com"

    private val mode = mutableStateOf(AuthMode.LOGIN)
    private val loading = mutableStateOf(false)
    private val error = mutableStateOf<String?>(null)
    /**
     * Counts calls of the success callback: two successful submits leave it at 2.
     */
    private var done = 0

    /**
     * confirm defaults to password, so only the mismatch case passes a different value.
     */
    private fun submit(password: String, confirm: String = password, name: String = "") = runBlocking {
        submitLogin(this, mutableStateOf(email), app.api, app.settingsStore, { done++ }, loading, mode,
            mutableStateOf(confirm), mutableStateOf(name), mutableStateOf(password), error)
    }

    @Test
    fun registerThenLoginStoresTheSession() {
        mode.value = AuthMode.REGISTER
        submit("secret1", name = "Sara")
        // One success: no error, done = 1, and loading back to false.
        assertEquals(listOf(null, 1, false), listOf(error.value, done, loading.value))
        val (id, name) = runBlocking { app.settingsStore.userFlow.first() }
        assertEquals("Sara", name)
        // Clears the stored prefs, so the login below must write the user and the tokens again.
        runBlocking { app.settingsStore.clearAllPrefs() }

        mode.value = AuthMode.LOGIN
        submit("secret1")
        assertEquals(listOf(null, 2), listOf(error.value, done))
        runBlocking {
            // The login stores the same user id the registration stored.
            assertEquals(id to "Sara", app.settingsStore.userFlow.first())
            assertFalse(app.settingsStore.tokenFlow.first().isNullOrEmpty())
            assertFalse(app.settingsStore.refreshTokenFlow.first().isNullOrEmpty())
        }
    }

    @Test
    fun formChecksRefuseBeforeAnyRequest() {
        mode.value = AuthMode.REGISTER
        // The stand-in would answer "رمز عبور دست‌کم ۶ نویسه": this is the form's own check.
        submit("12345")
        assertEquals("رمز عبور حداقل ۶ کاراکتر باشد", error.value)
        submit("secret1", confirm = "secret9")
        assertEquals("تکرار رمز با رمز عبور یکی نیست", error.value)
        // Nothing was registered: the address is still free.
        submit("secret1")
        // done is 1 because the two refused submits never reached the callback.
        assertEquals(listOf(null, 1), listOf(error.value, done))
    }
}
