package app.share

/** The share targets the prompt offers; every one opens the system chooser with the invite link. */
enum class ShareChannel(val label: String) {
    TELEGRAM("تلگرام"),
    WHATSAPP("واتس‌اپ"),
    INSTAGRAM("اینستاگرام"),
    OTHER("سایر");

    companion object {
        val all = entries.toList()
    }
}
