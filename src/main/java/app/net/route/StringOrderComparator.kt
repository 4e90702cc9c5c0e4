package app.net.route

import kotlin.math.min

class StringOrderComparator : Comparator<String> {

    /**
     * Compares the characters from index 4 on; if those match, the longer string sorts last.
     */
    override fun compare(a: String, b: String): Int {
        var c1 = ' '
        var c2 = ' '
        // The first four characters are ignored. Strings of four characters or fewer are ordered
        // by length alone, so "zzzz" sorts before "aaaaa".
        for (i in 4..<min(a.length, b.length)) {
            c1 = a[i]
            c2 = b[i]
            if (c1 != c2) {
                return if (c1.compareTo(c2) >= 0) {
                    1
                } else {
                    -1
                }
            }
        }
        if (a.length == b.length) {
            return 0
        } else if (a.length >= b.length) {
            return 1
        } else {
            return -1
        }
    }
}
