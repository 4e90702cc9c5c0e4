/*
 * Bundles several player and navigation callbacks behind one () -> Any? type, choosing the action
 * by kind and casting target and state to what that action needs. The actions cycle the screen
 * orientation, clear a state and then run a callback, navigate to or hand off a NavDestination,
 * set a state to target, or build a JSON name-to-index map for a serial descriptor. Only kind 4
 * returns a value of use, the map; every other kind returns Unit.
 */
package `in`.telravo.app.ui.player

import android.content.pm.ActivityInfo
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.navOptions
import app.nav.NavDestination
import app.ui.player.ScreenOrientation
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import app.nav.NavActionHandler
import java.util.LinkedHashMap
import java.util.Locale

@OptIn(ExperimentalSerializationApi::class)
class PlayerCallback(
    val target: Any?,
    val kind: Int,
    val state: Any?,
) : () -> Any? {

    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val activity = target as PlayerActivity
                // On TV nothing changes. Otherwise each call steps SENSOR to LANDSCAPE to PORTRAIT
                // and back to SENSOR, setting the matching requested orientation before it stores
                // the new mode.
                if (!activity.isTv) {
                    val current = (state as MutableState<ScreenOrientation>).value
                    val next = when (current) {
                        ScreenOrientation.SENSOR -> {
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            ScreenOrientation.LANDSCAPE
                        }
                        ScreenOrientation.LANDSCAPE -> {
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            ScreenOrientation.PORTRAIT
                        }
                        ScreenOrientation.PORTRAIT -> {
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                            ScreenOrientation.SENSOR
                        }
                    }
                    state.value = next
                }
                Unit
            }
            // The state is cleared before target runs, so the callback already sees null.
            1 -> {
                (state as MutableState<Any?>).value = null
                (target as () -> Any?)()
                Unit
            }
            2 -> {
                val destination = state as NavDestination
                val navController = target as NavController
                // Navigation uses the destination's route, with options built by NavActionHandler
                // from the same controller.
                navController.navigate(destination.route, navOptions(NavActionHandler(navController, 9)))
                Unit
            }
            3 -> {
                (target as (NavDestination) -> Any?)(state as NavDestination)
                Unit
            }
            4 -> {
                val names = LinkedHashMap<String, Int>()
                val json = state as Json
                val descriptor = target as SerialDescriptor
                // Names are lowercased only for enum descriptors, and only when the Json
                // configuration decodes enums case-insensitively.
                val lowercase = json.configuration.decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
                val count = descriptor.elementsCount
                var i = 0
                while (i < count) {
                    val matches = descriptor.getElementAnnotations(i).filterIsInstance<JsonNames>()
                    // Every alternative name from element i's JsonNames annotation maps to i. For
                    // example, a case-insensitive enum whose element 0 is RED with JsonNames("r")
                    // yields r to 0 and red to 0.
                    matches.singleOrNull()?.names?.forEach { name ->
                        names.putOrThrow(descriptor, if (lowercase) name.lowercase(Locale.ROOT) else name, i)
                    }
                    // element names are only added separately when matching ignores case
                    if (lowercase) {
                        names.putOrThrow(descriptor, descriptor.getElementName(i).lowercase(Locale.ROOT), i)
                    }
                    i++
                }
                // An empty result is replaced by emptyMap, which is read-only.
                if (names.isEmpty()) emptyMap<String, Int>() else names
            }
            else -> {
                (state as MutableState<Any?>).value = target
                Unit
            }
        }
}

/** A name taken by two elements is an error; otherwise the name maps to its element's index. */
private fun MutableMap<String, Int>.putOrThrow(descriptor: SerialDescriptor, name: String, index: Int) {
    // Any repeat throws, even when both entries point to the same element, such as an alias that
    // equals its own element's lowercased name.
    if (name in this) {
        throw SerializationException("The name '$name' for ${descriptor.getElementName(index)} is already one of the names for ${descriptor.getElementName(getValue(name))} in $descriptor")
    }
    this[name] = index
}
