/*
 * Maps a path to a FileKey holding the string form of what Brushes.s returns for the path's text.
 */
package app.storage

import app.compat.Brushes
import okio.Path

internal class PathToFileFunction : (Path, Any) -> FileKey {
    override fun invoke(path: Path, fileSystem: Any): FileKey {
        return FileKey(Brushes.s(path.toString(), true).toString())
    }

    companion object {
        val PATH_TO_FILE = PathToFileFunction()
    }
}
