package app.share

/** The share prompt's onUnlocked as SeekAction hands it on: runs the caller's callback. */
class ShareCallback(private val onDone: () -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() = onDone()
}
