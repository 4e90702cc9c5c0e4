package app.auth

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Request signing: lower-case hex HMAC-SHA256 with the app's signing key (System property telravo.sign.key). */
object RequestSigner {
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    fun hmacHex(key: String, text: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        return hex(mac.doFinal(text.toByteArray(Charsets.UTF_8)))
    }

    fun sha256Hex(bytes: ByteArray): String = hex(MessageDigest.getInstance("SHA-256").digest(bytes))

    fun buildSignatureString(method: String, path: String, timestamp: String, bodyHash: String): String =
        "$method\n$path\n$timestamp\n$bodyHash"

    fun sign(text: String): String = hmacHex(System.getProperty("telravo.sign.key", "telravo-dev-sign-key"), text)
}
