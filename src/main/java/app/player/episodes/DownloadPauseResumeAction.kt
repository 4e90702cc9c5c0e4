/*
 * Kind 0 cancels the entry's download through the static DownloadManager call; any other kind
 * resumes it on a new DownloadManager instance.
 */
package app.player.episodes

import android.content.Context
import app.download2.DownloadEntry
import app.download2.DownloadManager

/** A downloads row's pause (kind 0) and resume/retry (kind 1) actions. */
class DownloadPauseResumeAction(private val context: Context, private val entry: DownloadEntry, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) DownloadManager.cancelDownload(context, entry.itemId) else DownloadManager().resumeEntry(context, entry)
    }
}
