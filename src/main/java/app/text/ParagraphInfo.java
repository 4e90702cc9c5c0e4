/*
 * Immutable value holder that ties an intrinsics object to a start and end index, and builds its
 * equality, hashing and text output from all three fields.
 */
package app.text;

public final class ParagraphInfo {

    public final J0.c_2 intrinsics;
    public final int startIndex;
    public final int endIndex;

    public ParagraphInfo(J0.c_2 intrinsics, int startIndex, int endIndex) {
        this.intrinsics = intrinsics;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParagraphInfo)) {
            return false;
        }
        ParagraphInfo paragraphInfo = (ParagraphInfo) obj;
        // intrinsics.equals is called without a null check, so an instance built with null
        // intrinsics throws NullPointerException here and also in hashCode.
        if (!this.intrinsics.equals(paragraphInfo.intrinsics)) {
            return false;
        }
        if (this.startIndex != paragraphInfo.startIndex) {
            return false;
        }
        return this.endIndex == paragraphInfo.endIndex;
    }

    public final int hashCode() {
        // Worked example: intrinsics hash h, startIndex 2 and endIndex 5 give (h*31+2)*31+5, which
        // is 961h+67, and int overflow wraps silently.
        return (((this.intrinsics.hashCode() * 31) + this.startIndex) * 31) + this.endIndex;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ParagraphIntrinsicInfo(intrinsics=");
        sb.append(this.intrinsics);
        sb.append(", startIndex=");
        sb.append(this.startIndex);
        sb.append(", endIndex=");
        return E.n_2.t(sb, this.endIndex, ')');
    }
}
