package util

/** ASCII digits as Persian digits (۰–۹); everything else unchanged. */
fun toLocalDigits(text: String): String =
    text.map { if (it in '0'..'9') '۰' + (it - '0') else it }.joinToString("")
