/*
 * delegate starts null; KeyboardTest shows state queries still answering, with an empty map.
 */
package io.sentry

/** Holds the KeyboardDispatcher that keyboard state is read from. */
class KeyEventPlugin {
    @JvmField
    var delegate: Any? = null
}
