/*
 * Static wrappers that construct LocaleList, LocaleSpan and MediaCodec.CryptoInfo.Pattern objects.
 * touch does nothing.
 */
package app.ui.player;

import android.media.MediaCodec;
import android.os.LocaleList;
import android.text.style.LocaleSpan;

import java.util.Locale;

public abstract class PlatformCryptoHelpers {

    /**
     * Empty body, so calling it has no effect.
     */
    public static void touch() {}

    public static LocaleList localeListOf(Locale[] locales) {
        return new LocaleList(locales);
    }

    public static LocaleSpan localeSpanOf(LocaleList localeList) {
        return new LocaleSpan(localeList);
    }

    public static MediaCodec.CryptoInfo.Pattern emptyCryptoPattern() {
        // Both constructor arguments are zero.
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public static MediaCodec.CryptoInfo.Pattern cryptoPattern(int numBlocksToSkip, int numBlocksToEncrypt) {
        // The arguments reach the constructor in the order they are received.
        return new MediaCodec.CryptoInfo.Pattern(numBlocksToSkip, numBlocksToEncrypt);
    }
}
