/*
 * Takes the handled flag: PressedKeyResponder always passes false, and ReplyAdapter kind 20 passes
 * the reply's flag.
 */
package io.sentry.android.core

/** Told whether a key event was handled. */
fun interface B_2 {
    fun a(handled: Boolean)
}
