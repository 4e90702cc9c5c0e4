package app.util

object ArrayUtils {
    @JvmField val EMPTY_INTS = IntArray(0)
    @JvmField val EMPTY_LONGS = LongArray(0)
    @JvmField val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /**
     * Searches a sorted [array] for [value] within the indices [0, limit).
     * Returns the index of the value if it is present in the array,
     * otherwise the bitwise inverse of `lowIndex`, where `lowIndex` is the low index
     * at the point the search terminated. This guarantees the return value is >= 0
     * if and only if the key is found.
     */
    @JvmStatic
    fun binarySearch(limit: Int, value: Int, array: IntArray): Int {
        var lo = 0
        // A limit of 0 skips the loop and returns -1.
        var hi = limit - 1
        while (lo <= hi) {
            // The unsigned shift halves the sum correctly even when lo + hi overflows Int.
            val mid = lo.plus(hi).ushr(1)
            val midVal = array[mid]
            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        // For example, searching for 5 in [1, 3, 7] ends with lo = 2 and returns -3. The insertion
        // point is recovered as result.inv().
        return lo.inv()
    }

    /**
     * Searches a sorted [array] for [value] within the indices [0, limit).
     * Returns the index of the value if it is present in the array,
     * otherwise the bitwise inverse of `lowIndex`, where `lowIndex` is the low index
     * at the point the search terminated. This guarantees the return value is >= 0
     * if and only if the key is found.
     */
    @JvmStatic
    fun binarySearch(array: LongArray, limit: Int, value: Long): Int {
        var lo: Int = 0
        var hi: Int = limit - 1
        while (lo <= hi) {
            // This is the same overflow-safe midpoint as in the Int overload.
            val mid: Int = (lo + hi).ushr(1)
            val midVal: Long = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid // value found
            }
        }
        return lo.inv()
    }
}
