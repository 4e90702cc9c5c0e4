/*
 * Logs the result codes and diagnostics that a profile-install callback reports, under the tag
 * "ProfileInstaller". The kind given at construction decides whether anything is logged at all: a
 * kind of 10 silences both callbacks. The companion holds static helpers for quoting text for
 * JSON, building back-stack entries with fresh random ids, and reading an installed package's
 * signatures.
 */
package app.auth

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import app.nav2.BackStackEntry
import app.nav2.NavDestination
import app.nav2.ViewModelStoreProvider
import app.net.route.MediaType
import app.profile.ProfileInstallCallback
import app.remote.ApiClient
import java.io.Serializable

class ProfileInstallReceiver(@JvmField val kind: Int) : ProfileInstallCallback {

    companion object {
        @JvmField
        var instance: app.auth.ProfileInstallReceiver? = null

        @JvmStatic
        fun escapeJson(s: String): String {
            val m: MediaType = ApiClient.JSON_MEDIA_TYPE
            // Backslashes are doubled before quotes are escaped, so the backslashes added for
            // quotes are not doubled again: say "hi" becomes say \"hi\".
            return s.replace("\\", "\\\\").replace("\"", "\\\"")
        }

        @JvmStatic
        fun createBackStackEntry(
            context: Context,
            destination: NavDestination,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            provider: ViewModelStoreProvider
        ): BackStackEntry
        {
            // Each call makes a new random id, so two entries built for the same destination and
            // arguments still get different ids.
            val s = java.util.UUID.randomUUID().toString()
            return BackStackEntry(context, destination, arguments, hostLifecycleState, provider, s, null)
        }
    }

    private fun resetState() {}

    private fun onProgress(i: Int, serializable: Serializable?) {}

    /**
     * A package name that is not installed makes getPackageInfo throw NameNotFoundException, which
     * this method passes on to its caller.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, s: String): Array<Signature>?
    {
        val pkgInfo = manager.getPackageInfo(s, PackageManager.GET_SIGNATURES)
        return pkgInfo.signatures
    }

    fun isEmptyText(sequence: CharSequence): Boolean
    {
        return false
    }

    /**
     * Only codes 1 to 8, 10 and 11 get a name. Any other code, such as 9, is logged at debug level
     * with an empty message.
     */
    override fun onResultCode(i: Int, serializable: Serializable) {
        // Kind 10 ignores all callbacks
        when (kind) {
            10 -> {}
            else -> {
                val message = when (i) {
                    1 -> "RESULT_INSTALL_SUCCESS"
                    2 -> "RESULT_ALREADY_INSTALLED"
                    3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                    4 -> "RESULT_NOT_WRITABLE"
                    5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    7 -> "RESULT_IO_EXCEPTION"
                    8 -> "RESULT_PARSE_EXCEPTION"
                    10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }

                // Codes 6, 7 and 8 log the serializable as the error's cause, so for these codes
                // it must be a Throwable or the cast throws ClassCastException.
                when (i) {
                    6,
                    7,
                    8 -> {
                        Log.e("ProfileInstaller", message, serializable as Throwable)
                    }
                    else -> {
                        Log.d("ProfileInstaller", message)
                    }
                }
            }
        }
    }

    override fun onDiagnostic() {
        when (kind) {
            10 -> {}
            else -> {
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
            }
        }
    }

}
