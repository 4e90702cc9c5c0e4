/*
 * Backs an int array builder with a buffer that at least doubles when it grows; toArray copies
 * only the first size slots.
 */
package app.schema

@PublishedApi
internal class GrowableIntArray : ArrayBuilder() {

    @PublishedApi internal var data = IntArray(0)
    @JvmField public var size = 0

    override fun getSize(): Int = size

    override fun ensureCapacity(capacity: Int) {
        if (data.size < capacity) {
            data = data.copyOf(maxOf(capacity, data.size * 2))
        }
    }

    override fun toArray(): Any = data.copyOf(size)
}
