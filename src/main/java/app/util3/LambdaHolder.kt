/*
 * Holds a function value, cast to Kotlin's internal Lambda class on construction.
 */
package app.util3

import kotlin.jvm.internal.Lambda

class LambdaHolder(lambda: () -> Any?) {
    val lambda: Lambda<*> = lambda as Lambda<*>
}
