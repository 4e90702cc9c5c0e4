/*
 * A shared no-argument function whose every call returns null.
 */
package app.util2

object NullAction : Function0<Nothing?> {
    override fun invoke(): Nothing? = null
}
