/*
 * Copies a downloaded video into the shared Movies/Telravo collection so the gallery can see it.
 * On Android Q and later it inserts a pending MediaStore row, streams the file into it, then
 * clears the pending flag. On older versions it copies the file straight into the public folder
 * and registers its path. If the source file is missing, it returns without doing anything.
 */
package app.storage2

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class SaveToGalleryAction(private val context: Context, private val entry: app.download2.DownloadEntry) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sourceFile = java.io.File(entry.filePath)
        if (!sourceFile.exists()) return
        // Matching ignores case, so MP4 and mp4 map alike, and any unknown format falls back to
        // video/mp4.
        val mimeType = when (entry.format.lowercase()) { "mp4" -> "video/mp4"; "webm" -> "video/webm"; "mkv" -> "video/x-matroska"; "m3u8", "hls" -> "application/vnd.apple.mpegurl"; else -> "video/mp4" }
        // Characters not allowed in file names become underscores, and a blank format gets an mp4
        // extension; for example, title a/b with a blank format gives a_b.mp4.
        val displayFileName = entry.title.replace(Regex("[\\\\/:*?\"<>|]"), "_") + "." + entry.format.ifBlank { "mp4" }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            val contentValues = android.content.ContentValues().apply {
                put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, displayFileName)
                put(android.provider.MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_MOVIES + "/Telravo")
                // IS_PENDING set to 1 hides the row from other apps until the copy finishes.
                put(android.provider.MediaStore.Video.Media.IS_PENDING, 1)
            }
            val contentResolver = context.contentResolver
            val uri = contentResolver.insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (uri != null) {
                try {
                    val outputStream = contentResolver.openOutputStream(uri)
                    if (outputStream != null) {
                        outputStream.use { output -> sourceFile.inputStream().use { input -> input.copyTo(output, 8192) } }
                        contentValues.clear()
                        contentValues.put(android.provider.MediaStore.Video.Media.IS_PENDING, 0)
                        contentResolver.update(uri, contentValues, null, null)
                    }
                } catch (e: Exception) {
                    // A failed copy (e.g. storage full) takes its pending entry with it.
                    contentResolver.delete(uri, null, null)
                    // The exception is rethrown after cleanup, so the caller still sees the
                    // failure.
                    throw e
                }
            }
        } else {
            val moviesDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES)
            val targetDir = java.io.File(moviesDir, "Telravo")
            if (!targetDir.exists()) targetDir.mkdirs()
            val targetFile = java.io.File(targetDir, displayFileName)
            // overwrite = true replaces any existing file of the same name in the target folder.
            sourceFile.copyTo(targetFile, overwrite = true, bufferSize = 8192)
            val contentValues = android.content.ContentValues().apply { put(android.provider.MediaStore.MediaColumns.DATA, targetFile.absolutePath); put(android.provider.MediaStore.MediaColumns.MIME_TYPE, mimeType) }
            context.contentResolver.insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
        }
    }
}
