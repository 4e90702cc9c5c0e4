package app.text

/** ASCII digits as Persian digits: "1080" gives "۱۰۸۰". */
fun localizeDigits(text: String): String = text.map { if (it in '0'..'9') '۰' + (it - '0') else it }.joinToString("")
