/*
 * Runs one of several actions depending on kind. Kind 0 treats input as a DownloadEntry and starts
 * the player on its local file through the target app. Kind 1 and any kind other than 0 and 2 read
 * input as an element index and format that element of a SerialDescriptor as "name: serialName".
 * Kind 2 only casts the target.
 */
package app.nav

import android.content.Intent
import app.download2.DownloadEntry
import `in`.telravo.app.TelravoApp
import intents.PlayerIntents
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * target's type depends on kind. Kind 0 takes a TelravoApp, 1 a BuiltDescriptor, 2 a
 * SingletonSerializer, and any other kind a GeneratedDescriptor.
 */
class CallbackAction(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (this.kind) {
            0 -> {
                val entry = input as DownloadEntry
                val localFileUri = "file://" + entry.filePath
                val context = this.target as TelravoApp
                // The context is the application, not an activity, so NEW_TASK is needed to start
                // an activity from it. Episode, position, ticket, streams and playlist are all
                // left zero or empty.
                context.startActivity(
                    PlayerIntents.create(
                        context,
                        localFileUri,
                        entry.format,
                        entry.title,
                        entry.itemId,
                        0,
                        0L,
                        null,
                        emptyList(),
                        0,
                        "",
                        emptyList(),
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                Unit
            }
            1 -> {
                val index = input as Int
                val descriptor = this.target as SerialDescriptor
                // For an element named title whose descriptor is String, this returns "title:
                // kotlin.String".
                descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
            2 -> {
                // Input is never read and Unit is returned; a target of another type fails here
                // with ClassCastException.
                this.target as KSerializer<*>
                Unit
            }
            else -> {
                val index = input as Int
                val descriptor = this.target as SerialDescriptor
                descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
        }
    }
}
