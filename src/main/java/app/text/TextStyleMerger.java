/*
 * Combines a base q_2 value (style) with optional overrides, one field at a time, and builds a new
 * q_2 only when some override differs from the base. The static fields are set once, when the
 * class loads.
 */
package app.text;

public abstract class TextStyleMerger {

    public static final long defaultTextSize;
    public static final int defaultSpanFlags;

    // Returns the base style itself when no argument would change it; otherwise unset arguments fall back to the base values.
    public static final q_2 merge(q_2 style, int primaryMode, int secondaryMode, long textSize, M0.q_2 textIndent, PlatformParagraphStyle platformParagraphStyle, M0.g_2 textDirection, int lineMode, int tertiaryMode, M0.r_2 textDecoration) {
        M0.q_2 mergedIndent;
        M0.g_2 mergedDirection;
        M0.r_2 mergedDecoration;
        // The early return needs each argument to be in its unset form or equal to the base. The
        // unset forms are null for the object arguments, 0 for lineMode, Integer.MIN_VALUE
        // (checked through each mode's own helper) for the other modes, and H2.B_2.O returning
        // true for textSize. A single differing argument, such as lineMode 3 against a base g of
        // 1, forces a new style.
        if ((M0.i_2.a(primaryMode, Integer.MIN_VALUE) || M0.i_2.a(primaryMode, style.a)) && ((H2.B_2.O(textSize) || N0.n_2.a(textSize, style.c)) && ((textIndent == null || textIndent.equals(style.d)) && ((M0.k_2.a(secondaryMode, Integer.MIN_VALUE) || M0.k_2.a(secondaryMode, style.b)) && ((platformParagraphStyle == null || platformParagraphStyle.equals(style.e)) && ((textDirection == null || textDirection.equals(style.f)) && ((lineMode == 0 || lineMode == style.g) && ((M0.d_2.a(tertiaryMode, Integer.MIN_VALUE) || M0.d_2.a(tertiaryMode, style.h)) && (textDecoration == null || textDecoration.equals(style.i)))))))))) {
            return style;
        }
        long mergedSize = H2.B_2.O(textSize) ? style.c : textSize;
        if (textIndent == null) {
            mergedIndent = style.d;
        } else {
            mergedIndent = textIndent;
        }
        int mergedPrimary = M0.i_2.a(primaryMode, Integer.MIN_VALUE) ? style.a : primaryMode;
        int mergedSecondary = M0.k_2.a(secondaryMode, Integer.MIN_VALUE) ? style.b : secondaryMode;
        PlatformParagraphStyle basePlatformStyle = style.e;
        // If both the base e and the argument are null, null is passed on; otherwise a non-null
        // argument wins over the base.
        if (basePlatformStyle != null && platformParagraphStyle == null) {
            platformParagraphStyle = basePlatformStyle;
        }
        if (textDirection == null) {
            mergedDirection = style.f;
        } else {
            mergedDirection = textDirection;
        }
        // lineMode uses 0 as its unset marker, unlike the other modes: 0 keeps style.g, while a
        // value such as 2 is used as given.
        int mergedLine = lineMode == 0 ? style.g : lineMode;
        int mergedTertiary = M0.d_2.a(tertiaryMode, Integer.MIN_VALUE) ? style.h : tertiaryMode;
        if (textDecoration == null) {
            mergedDecoration = style.i;
        } else {
            mergedDecoration = textDecoration;
        }
        return new q_2(mergedPrimary, mergedSecondary, mergedSize, mergedIndent, platformParagraphStyle, mergedDirection, mergedLine, mergedTertiary, mergedDecoration);
    }

    static {
        N0.o_2[] entries = N0.n_2.b;
        // defaultSpanFlags is fixed at 0, and defaultTextSize copies N0.n_2.c once at class load.
        defaultSpanFlags = 0;
        defaultTextSize = N0.n_2.c;
    }
}
