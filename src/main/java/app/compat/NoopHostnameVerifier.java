/*
 * Exposes one shared instance through INSTANCE wherever Conscrypt expects a hostname verifier.
 */
package app.compat;

import org.conscrypt.ConscryptHostnameVerifier;

public final class NoopHostnameVerifier implements ConscryptHostnameVerifier {

    public static final NoopHostnameVerifier INSTANCE = new NoopHostnameVerifier();
}
