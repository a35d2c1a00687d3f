/*
 * Reshapes a decoded reply for one of two receivers chosen by m; any other m ignores the message.
 */
package bridge

import messaging.ReplySink
import org.json.JSONObject

/**
 * Kind 0 passes the "handled" flag of a JSON reply (false when absent) to the ReplySink in n;
 * kind 20 hands that flag to the callback in n, when there is one.
 */
class ReplyAdapter(@JvmField val m: Int, @JvmField val n: Any?) : ReplySink {
    override fun reply(message: Any?) {
        when (m) {
            // A null reply counts as unhandled: the safe call skips optBoolean and false is passed
            // on.
            0 -> (n as ReplySink).reply((message as JSONObject?)?.optBoolean("handled") ?: false)
            20 -> (n as io.sentry.android.core.B_2?)?.a(message as Boolean)
        }
    }
}
