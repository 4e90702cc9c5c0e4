/*
 * Builds an action-mode menu whose items follow which of four optional callbacks are set, and
 * routes item clicks to those callbacks. createMenu adds an item for each non-null callback.
 * prepareMenu adds or removes items when callbacks have changed since then. handleItemClick runs
 * the callback that matches the item id and finishes the mode.
 */
package app.actionmenu

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import dispatch.DefaultDispatcher
import enums.EnumOrdinals
import geometry.Bounds
import tasks.TaskRunner
import toolbar.TextToolbarHost

/**
 * Action mode callback that shows copy, paste, cut and select-all items
 * for whichever of the corresponding actions are bound.
 */
class ContextMenuCallback {

    val host: Any
    var dispatcher: Any?

    var copyAction: (() -> Unit)? = null
    /**
     * Each callback controls one menu item: a non-null callback adds the item, and a null one
     * keeps it out or removes it on the next prepare.
     */
    var pasteAction: (() -> Unit)? = null
    var cutAction: (() -> Unit)? = null
    var selectAllAction: (() -> Unit)? = null

    constructor(host: TextToolbarHost) {
        this.host = host
        dispatcher = Bounds.DEFAULT
    }

    constructor(taskRunner: TaskRunner) {
        host = taskRunner
        dispatcher = DefaultDispatcher.INSTANCE
    }

    /**
     * An unknown id returns false and leaves the mode open. A matched id whose callback is null
     * still finishes the mode and returns true.
     */
    fun handleItemClick(mode: ActionMode?, item: MenuItem): Boolean {
        when (item.itemId) {
            0 -> copyAction?.invoke()
            1 -> pasteAction?.invoke()
            2 -> cutAction?.invoke()
            3 -> selectAllAction?.invoke()
            else -> return false
        }
        mode?.finish()
        return true
    }

    fun createMenu(mode: ActionMode?, menu: Menu?) {
        // If either argument is null, this throws IllegalArgumentException before any item is
        // added.
        requireNotNull(menu) { "onCreateActionMode requires a non-null menu" }
        requireNotNull(mode) { "onCreateActionMode requires a non-null mode" }
        // Items are added in copy, paste, cut, select-all order, with option numbers 1 to 4.
        if (copyAction != null) addMenuItem(1, menu)
        if (pasteAction != null) addMenuItem(2, menu)
        if (cutAction != null) addMenuItem(3, menu)
        if (selectAllAction != null) addMenuItem(4, menu)
    }

    /**
     * If either argument is null, this returns false without changing the menu. Otherwise it syncs
     * every item with its current callback.
     */
    fun prepareMenu(mode: ActionMode?, menu: Menu?): Boolean {
        if (mode != null && menu != null) {
            updateMenuItem(menu, 1, copyAction)
            updateMenuItem(menu, 2, pasteAction)
            updateMenuItem(menu, 3, cutAction)
            updateMenuItem(menu, 4, selectAllAction)
            return true
        }
        return false
    }

    companion object {
        // Options are numbered from 1; their ordinal serves as item id and order.
        @JvmStatic
        fun addMenuItem(i: Int, menu: Menu) {
            // Any other ordinal throws, so only options whose ordinal is 0 to 3 can be added.
            val labelRes = when (EnumOrdinals.ordinal(i)) {
                0 -> android.R.string.copy
                1 -> android.R.string.paste
                2 -> android.R.string.cut
                3 -> android.R.string.selectAll
                else -> throw NoWhenBranchMatchedException()
            }
            // The ordinal is both the item id and the order, so it must match the ids 0 to 3 that
            // handleItemClick checks.
            menu.add(0, EnumOrdinals.ordinal(i), EnumOrdinals.ordinal(i), labelRes)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        @JvmStatic
        fun updateMenuItem(menu: Menu, i: Int, action: (() -> Unit)?) {
            // Checking findItem first means an item is added only when it is absent and removed
            // only when it is present.
            val id = EnumOrdinals.ordinal(i)
            if (action != null) {
                if (menu.findItem(id) == null) addMenuItem(i, menu)
            } else {
                if (menu.findItem(id) != null) menu.removeItem(id)
            }
        }
    }
}
