/*
 * Paints a region of an image. The constructor checks a source offset and size that each pack two
 * 32-bit halves. d and e store the alpha and color filter, and i draws the region with a
 * destination size read from the draw scope. equals, hashCode and toString use image, offset, size
 * and filter quality only.
 */
package painter;

import N0.i_2;
import N0.k_2;

import e0.f_2;

import f0.F_2;
import f0.e_2;
import f0.j_2;
import f0.o_2;

import app.ui.layout.E_2;

public final class BitmapPainter extends Painter {
    public final long srcSize;
    /**
     * Alpha for drawing. It starts at 1.0 and is replaced by d.
     */
    public float o;
    public j_2 p;
    /**
     * Starts at 1, which toString prints as Low. Values 0 to 3 have names, and other values print
     * Unknown.
     */
    public int filterQuality;
    /**
     * Copy of srcSize made once in the constructor. h returns it through a.a_2.S.
     */
    public final long n;

    public final e_2 image;
    public final long srcOffset;

    public BitmapPainter(e_2 image, long srcOffset, long srcSize) {
        this.image = image;
        this.srcOffset = srcOffset;
        this.srcSize = srcSize;
        this.filterQuality = 1;
        int offsetConstant = i_2.c;
        // Offset and size must be non-negative and the size must fit in the bitmap
        if (((int) (srcOffset >> 32)) < 0 || ((int) (srcOffset & 4294967295L)) < 0 || ((int) (srcSize >> 32)) < 0 || ((int) (srcSize & 4294967295L)) < 0 || ((int) (srcSize >> 32)) > image.a.getWidth() || ((int) (srcSize & 4294967295L)) > image.a.getHeight()) {
            // Example: srcSize (100L << 32) | 50 reads as 100 and 50, so image.a must report a
            // width of at least 100 and a height of at least 50. A negative half in either value
            // also throws.
            throw new IllegalArgumentException("Failed requirement.");
        }
        this.n = srcSize;
        this.o = 1.0f;
    }

    @Override // painter.Painter
    public final boolean d(float alpha) {
        this.o = alpha;
        return true;
    }

    @Override // painter.Painter
    public final boolean e(j_2 colorFilter) {
        this.p = colorFilter;
        return true;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BitmapPainter)) {
            return false;
        }
        BitmapPainter bitmapPainter = (BitmapPainter) obj;
        if (this.image.equals(bitmapPainter.image)) {
            // Alpha and color filter are not compared, so painters that differ only in those are
            // equal.
            return i_2.b(this.srcOffset, bitmapPainter.srcOffset) && k_2.a(this.srcSize, bitmapPainter.srcSize) && F_2.o(this.filterQuality, bitmapPainter.filterQuality);
        }
        return false;
    }

    @Override // painter.Painter
    public final long h() {
        return a.a_2.S(this.n);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hashCode = this.image.hashCode() * 31;
        int offsetConstant = i_2.c;
        long offset = this.srcOffset;
        long size = this.srcSize;
        // Each long is folded to an int by XOR of its halves. The hash is built from image,
        // offset, size and quality in that order, multiplying by 31 between steps.
        return ((((int) ((size >>> 32) ^ size)) + ((hashCode + ((int) ((offset >>> 32) ^ offset))) * 31)) * 31) + this.filterQuality;
    }

    @Override // painter.Painter
    public final void i(E_2 drawScope) {
        // Recomputed on each draw, so the destination follows the current draw scope's size.
        long dstSize = a.a_2.a(U2.a_2.I(f_2.d(drawScope.d())), U2.a_2.I(f_2.b(drawScope.d())));
        float alpha = this.o;
        j_2 colorFilter = this.p;
        int quality = this.filterQuality;
        o_2.s(drawScope, this.image, this.srcOffset, this.srcSize, dstSize, alpha, colorFilter, quality, 328);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("BitmapPainter(image=");
        sb.append(this.image);
        sb.append(", srcOffset=");
        sb.append((Object) i_2.c(this.srcOffset));
        sb.append(", srcSize=");
        sb.append((Object) k_2.b(this.srcSize));
        sb.append(", filterQuality=");
        int quality = this.filterQuality;
        sb.append((Object) (F_2.o(quality, 0) ? "None" : F_2.o(quality, 1) ? "Low" : F_2.o(quality, 2) ? "Medium" : F_2.o(quality, 3) ? "High" : "Unknown"));
        sb.append(')');
        return sb.toString();
    }
}
