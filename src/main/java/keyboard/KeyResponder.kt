/*
 * Receives a key event and reports through the nullable callback whether it was handled.
 */
package keyboard

import android.view.KeyEvent

interface KeyResponder {
    fun handleEvent(keyEvent: KeyEvent, callback: io.sentry.android.core.B_2?)
}
