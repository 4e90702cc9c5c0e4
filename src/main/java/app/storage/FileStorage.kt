/*
 * Pairs a file system with a path producer; storage runs StorageTaskLambda kind 0 once, on first
 * access, and activePaths is guarded by pathLock.
 */
package app.storage

import okio.FileSystem
import okio.Path
import java.util.LinkedHashSet

class FileStorage(
    val fileSystem: FileSystem,
    val producePath: () -> Path
) {
    val serializer: (Path, Any) -> FileKey = PathToFileFunction.PATH_TO_FILE
    val storage = lazy(StorageTaskLambda(this, 0))

    companion object {
        val activePaths: MutableSet<String> = LinkedHashSet()
        val pathLock = Any()
    }
}
