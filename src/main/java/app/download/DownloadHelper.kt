package app.download

import android.content.Context
import android.os.Environment
import androidx.compose.runtime.Composable
import app.catalog.CatalogScreen
import app.catalog.CatalogViewModel
import app.catalog.GenreChip
import app.download2.DownloadEntry
import `in`.telravo.app.data.model.CatalogItem
import androidx.work.WorkManager
import java.io.File
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The downloads store: one DownloadEntry row per item, kept as JSON in the "downloads" preferences,
 * beside the files under Movies/vidhaven and the parts folders `.parts_{id}`.
 */
object DownloadHelper {
    private val json = Json { ignoreUnknownKeys = true }
    private val listSerializer = ListSerializer(DownloadEntry.serializer())

    private fun prefs(context: Context) = context.getSharedPreferences("downloads", Context.MODE_PRIVATE)

    private fun outDir(context: Context) =
        File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.filesDir, "vidhaven")

    @Synchronized
    fun loadDownloads(context: Context): List<DownloadEntry> =
        prefs(context).getString("entries", null)?.let { runCatching { json.decodeFromString(listSerializer, it) }.getOrNull() }
            ?: emptyList()

    /** Inserts or replaces the row with the entry's itemId. */
    @Synchronized
    fun updateDownload(context: Context, entry: DownloadEntry) {
        val rows = loadDownloads(context).filter { it.itemId != entry.itemId } + entry
        prefs(context).edit().putString("entries", json.encodeToString(listSerializer, rows)).apply()
    }

    /** Removes the row, its file, its parts and their saved offsets, and cancels its work. */
    @Synchronized
    fun deleteDownload(context: Context, itemId: Int) {
        val entry = loadDownloads(context).firstOrNull { it.itemId == itemId }
        WorkManager.getInstance(context).cancelUniqueWork("download_$itemId")
        prefs(context).edit()
            .putString("entries", json.encodeToString(listSerializer, loadDownloads(context).filter { it.itemId != itemId }))
            .apply()
        entry?.let { File(it.filePath).delete() }
        partsDir(context, itemId).deleteRecursively()
        context.getSharedPreferences("download_parts_meta", Context.MODE_PRIVATE).edit()
            .remove("parts_$itemId").remove("parts_ch_$itemId").apply()
    }

    /** The downloads folder and the size of everything in it, e.g. "/…/vidhaven • 12.5 MB". */
    fun getStorageSummary(context: Context): String {
        val dir = outDir(context)
        val bytes = dir.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
        return "${dir.absolutePath} • ${"%.1f".format(bytes / (1024.0 * 1024.0))} MB"
    }

    fun partsDir(context: Context, itemId: Int): File = File(outDir(context), ".parts_$itemId")

    // The catalogue's composables (app.catalog.CatalogScreen) under the names the routes and their
    // restart lambdas call
    @JvmStatic @Composable
    fun catalogScreen(vm: CatalogViewModel, title: String, onOpenItem: (CatalogItem) -> Unit) = CatalogScreen(vm, title, onOpenItem)

    @JvmStatic @Composable
    fun showLabel(onClick: () -> Unit, label: String, selected: Boolean) = GenreChip(onClick, label, selected)
}

fun Context.loadDownloads(): List<DownloadEntry> = DownloadHelper.loadDownloads(this)
