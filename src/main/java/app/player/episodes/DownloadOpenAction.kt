package app.player.episodes

import app.download2.DownloadEntry

/** A downloads row's open action: hands the entry to onSelect (the route plays its file). */
class DownloadOpenAction(private val onSelect: Function1<*, Unit>, private val kind: Int, private val entry: DownloadEntry) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = (onSelect as (DownloadEntry) -> Unit)(entry)
}
