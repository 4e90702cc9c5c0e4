/*
 * Enqueues a download for a ticket and catalog item, falling back field by field when the
 * preferred value is blank: directUrl to url, titleFa to titleEn, format to mp4, and poster to
 * cover. The chosen URL is resolved against apiBase through StreamUtils.resolveUrl before
 * DownloadWorker.enqueue is called.
 */
package app.nav

import `in`.telravo.app.TelravoApp
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.MediaTicket
import `in`.telravo.app.download.DownloadWorker
import androidx.navigation.NavController
import app.film.ui.StreamUtils

/**
 * Acts only when downloadsOff is false. A user who is not logged in is sent to "login"; otherwise a
 * download is enqueued.
 */
class DownloadAction(
    @JvmField val downloadsOff: Boolean,
    @JvmField val loggedIn: Boolean,
    @JvmField val navController: NavController,
    @JvmField val apiBase: String,
    @JvmField val app: TelravoApp,
) : (Any?, Any?) -> Unit {
    override fun invoke(ticketObj: Any?, itemObj: Any?) {
        // Both arguments are cast without checks, so wrong types throw ClassCastException even
        // when downloadsOff is true.
        val ticket = ticketObj as MediaTicket
        val item = itemObj as CatalogItem
        if (!this.downloadsOff) {
            if (!this.loggedIn) {
                navController.navigate("login")
            } else {
                val currentUrl = ticket.directUrl
                val formattedUrl = StreamUtils.resolveUrl(if (currentUrl.isBlank()) ticket.url else currentUrl, this.apiBase)
                val titleFa = item.titleFa
                val title = if (titleFa.isBlank()) item.titleEn else titleFa
                val format = ticket.format
                // For example, a ticket whose format is blank is stored as mp4.
                val formatStr = if (format.isBlank()) "mp4" else format
                val poster = item.poster
                DownloadWorker.enqueue(
                    this.app,
                    item.id,
                    title,
                    formattedUrl,
                    formatStr,
                    ticket.jti,
                    if (poster.isBlank()) item.cover else poster,
                    false,
                )
            }
        }
        return Unit
    }
}
