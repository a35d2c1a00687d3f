/*
 * A single-method factory; SentryTest passes a lambda that picks its result by key and extras.
 */
package androidx.lifecycle

import extras.DefaultExtras

/** Makes the model for a class and key. */
fun interface E_2 {
    fun a(modelClass: Class<*>?, key: String, extras: DefaultExtras): D_2
}
