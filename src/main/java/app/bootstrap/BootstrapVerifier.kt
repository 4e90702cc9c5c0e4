package app.bootstrap

import app.ui.UiUtils
import `in`.telravo.app.data.model.BootstrapData

/**
 * Checks the bootstrap's signature: lower-case hex HMAC-SHA256 over sig_v, app id, app name,
 * server time, active base and the API endpoint URLs, one per line, with the shared bootstrap key.
 */
object BootstrapVerifier {
    fun verifySignature(data: BootstrapData): Boolean {
        val key = System.getProperty("telravo.bootstrap.key", "telravo-dev-bootstrap-key")
        val text = "${data.sigV}\n${data.app.id}\n${data.app.name}\n${data.serverTime}\n${data.activeApiBase}\n" +
            data.endpoints.api.joinToString(",") { it.url }
        return UiUtils.hmacHex(key, text) == data.signature
    }
}
