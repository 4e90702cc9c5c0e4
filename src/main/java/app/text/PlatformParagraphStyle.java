/*
 * Immutable style that carries one boolean, includeFontPadding, and that boolean alone decides
 * equality and hashing; DEFAULT and the no-argument constructor both hold false.
 */
package app.text;

public final class PlatformParagraphStyle {

    public static final PlatformParagraphStyle DEFAULT = new PlatformParagraphStyle(false);
    public final boolean includeFontPadding;

    public PlatformParagraphStyle() {
        this.includeFontPadding = false;
    }

    public PlatformParagraphStyle(boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlatformParagraphStyle)) {
            return false;
        }
        return this.includeFontPadding == ((PlatformParagraphStyle) obj).includeFontPadding;
    }

    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the result is
        // either 38161 or 38347.
        return (this.includeFontPadding ? 1231 : 1237) * 31;
    }

    public final String toString() {
        // The emojiSupportMatch part is fixed text, not a field.
        return "PlatformParagraphStyle(includeFontPadding=" + this.includeFontPadding + ", emojiSupportMatch=EmojiSupportMatch.Default)";
    }
}
