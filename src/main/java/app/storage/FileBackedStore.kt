/*
 * Reads the data stored at one path through an Okio file system, handing the buffered stream to
 * ReadSerializer and closing it afterwards. Once close() has been called, every later read throws
 * IllegalStateException.
 */
package app.storage

import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer
import java.io.Closeable
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

open class FileBackedStore(
    val fileSystem: FileSystem,
    val path: Path
) : Closeable {
    /**
     * Final, so subclasses cannot skip setting the flag; calling it again has no further effect.
     */
    final override fun close() {
        closed.set(true)
    }


    open suspend  fun readData(): Any {
        if (closed.get()) {
            throw IllegalStateException("This scope has already been closed.")
        }
        return try {
            val stream: BufferedSource = fileSystem.source(path).buffer()
            stream.use { ReadSerializer.readFrom(it) }
        } catch (exception: FileNotFoundException) {
            // Only a file that does not exist yields an empty result
            if (fileSystem.exists(path)) {
                throw exception
            }
            ReadResult(fromScratch = true)
        }
    }
    private val closed = AtomicBoolean(false)
}
