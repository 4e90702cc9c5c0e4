/*
 * Runs the storage task chosen by kind: kind 0 requires an absolute path from the owner's
 * producePath and returns Brushes.s of it, and any other kind returns Unit.
 */
package app.storage

import app.compat.Brushes

internal class StorageTaskLambda(
    private val owner: FileStorage,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val path = owner.producePath()
                check(path.isAbsolute) {
                    "OkioStorage requires absolute paths, but did not get an absolute path from producePath = ${owner.producePath}, instead got $path"
                }
                return Brushes.s(path.toString(), true)
            }
            else -> {
                synchronized(FileStorage.pathLock) {
                    // Reading storage.value may run kind 0 first; pathLock guards the shared,
                    // unsynchronized activePaths set.
                    FileStorage.activePaths.remove(owner.storage.value.toString())
                }
                return Unit
            }
        }
    }
}
