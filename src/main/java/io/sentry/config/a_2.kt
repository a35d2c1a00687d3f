/*
 * Holds one argument check; @JvmStatic lets Java call it as a_2.I without an instance.
 */
package io.sentry.config

object a_2 {
    /** Throws IllegalArgumentException with message when obj is null. */
    @JvmStatic
    fun I(obj: Any?, message: String) {
        if (obj == null) {
            throw IllegalArgumentException(message)
        }
    }
}
