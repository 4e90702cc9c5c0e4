/*
 * Function reference that, for every kind value, casts its bound receiver to HomeViewModel,
 * dismisses the announcement it is given and returns Unit.
 */
package app.home

import `in`.telravo.app.data.model.AnnouncementItem

/** Function reference whose target is chosen by [kind]. */
class ViewModelFunctionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            else -> {
                // An argument that is not an AnnouncementItem throws ClassCastException before the
                // view model is called.
                val item = arg as AnnouncementItem
                (receiver as HomeViewModel).dismissAnnouncement(item)
                return Unit
            }
        }
    }
}
