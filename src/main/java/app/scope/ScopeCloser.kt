/*
 * Wraps a coroutine context as a scope whose close() cancels its Job, or does nothing without one.
 */
package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class ScopeCloser(
    override val coroutineContext: CoroutineContext
) : CoroutineScope, AutoCloseable {
    override fun close() { coroutineContext[Job]?.cancel() }
}
