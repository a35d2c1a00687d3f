/*
 * Connects raw messages to a CallHandler. setHandler wraps the handler in a messenger callback
 * that decodes each message, reads its method name and answers through a ResultCallback that uses
 * the same codec.
 */
package messaging

import binary.Messenger
import bridge.ResultCallback
import org.json.JSONObject

/** A method-call channel: decodes {"method": name} sent on name and hands it to a CallHandler. */
class CallChannel(
    private val messenger: Messenger?,
    private val name: String,
    private val codec: Any?,
    taskQueue: Any?
) {
    fun setHandler(handler: CallHandler?) {
        val codec = codec as Codec
        // A null handler is passed on as null; with no messenger, nothing is set.
        messenger?.setMessageHandler(name, handler?.let {
            { message, reply ->
                val request = CallRequest((codec.decode(message) as JSONObject).getString("method"))
                it.onMethodCall(request, ResultCallback(reply, codec))
            }
        })
    }
}
