/*
 * Walks a NavGraph's nodes by position; remove clears the current destination's parent, deletes it
 * and steps the index back so the next call returns the node that followed.
 */
package app.nav2

import java.util.NoSuchElementException

/**
 * Iterator over [NavGraph.nodes].
 */
internal class NodeIterator(
    private val owner: androidx.navigation.NavGraph,
) : MutableIterator<androidx.navigation.NavDestination> {
    var index = -1
    var canRemove = false

    override fun hasNext() = index + 1 < owner.nodes.size()

    override fun next(): androidx.navigation.NavDestination {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        canRemove = true
        return owner.nodes.valueAt(++index)
    }

    override fun remove() {
        // One removal is allowed per next() call.
        check(canRemove) { "You must call next() before you can remove an element" }
        owner.nodes.valueAt(index).parent  = null
        owner.nodes.removeAt(index)
        index--
        canRemove = false
    }
}
