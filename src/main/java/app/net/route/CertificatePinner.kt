package app.net.route

import okhttp3.internal.tls.CertificateChainCleaner

/**
 * A set of certificate pins together with an optional certificate chain cleaner.
 */
class CertificatePinner(
    pins: Set<Any?>,
    certificateChainCleaner: CertificateChainCleaner?
) {
    val pins: Set<Any?> = pins

    val certificateChainCleaner: CertificateChainCleaner? = certificateChainCleaner

    /**
     * Does nothing when there are no pins; any pin entry present ends in a [ClassCastException].
     */
    fun check(hostname: String, cleanedPeerCertificatesFn: Function0<*>) {
        val iterator = pins.iterator()
        // Only the first element is read. A null entry fails at !! with NullPointerException
        // before the ClassCastException.
        if (iterator.hasNext()) {
            iterator.next()!!
            throw ClassCastException()
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is CertificatePinner &&
                other.pins == pins &&
                other.certificateChainCleaner == certificateChainCleaner
    }

    /**
     * Uses the same fields as equals(). A null cleaner counts as 0.
     */
    override fun hashCode(): Int {
        var result = 37
        result = 41 * result + pins.hashCode()
        result = 41 * result + (certificateChainCleaner?.hashCode() ?: 0)
        return result
    }

    companion object {

        /** A set with no pinned public keys. */
        val DEFAULT: CertificatePinner = CertificatePinner(ArrayList<Any?>().toSet(), null)

    }
}
