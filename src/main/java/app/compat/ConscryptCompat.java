/*
 * Reports whether Conscrypt can be used, by reading ConscryptSupport's flag, and whether the
 * running Conscrypt is at least version 2.1.
 */
package app.compat;

import org.conscrypt.Conscrypt;

public abstract class ConscryptCompat {

    public static boolean isConscryptAvailable() {
        return ConscryptSupport.isSupported;
    }

    /**
     * Traces: 2.0.9 gives false, while 2.1.0, 2.4.0 and 3.0.0 give true.
     */
    public static boolean isConscryptVersionAtLeast2_1() {
        Conscrypt.Version version = Conscrypt.version();
        if (version.major() == 2) {
            if (version.minor() == 1) {
                return version.patch() >= 0;
            }
            return version.minor() > 1;
        }
        return version.major() > 2;
    }
}
