package app.ui.player

import `in`.telravo.app.data.model.CatalogItem

/** The key of a catalogue grid entry: its item id. kind numbers the call site. */
class GridKeyLambda(private val kind: Int) : (Any?) -> Any {
    override fun invoke(item: Any?): Any = (item as CatalogItem).id
}
