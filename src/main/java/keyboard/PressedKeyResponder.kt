/*
 * pressedKeys is keyed by scan code, so a down and an up with the same scan code cancel out even
 * when their key codes differ. A repeated down overwrites the stored key code, and other actions
 * leave the map alone.
 */
package keyboard

import android.view.KeyEvent

/** Tracks the keys held down, scan code to key code; it leaves every event unhandled. */
class PressedKeyResponder : KeyResponder {
    @JvmField
    val pressedKeys = HashMap<Long, Long>()

    override fun handleEvent(keyEvent: KeyEvent, callback: io.sentry.android.core.B_2?) {
        when (keyEvent.action) {
            KeyEvent.ACTION_DOWN -> pressedKeys[keyEvent.scanCode.toLong()] = keyEvent.keyCode.toLong()
            KeyEvent.ACTION_UP -> pressedKeys.remove(keyEvent.scanCode.toLong())
        }
        callback?.a(false)
    }
}
