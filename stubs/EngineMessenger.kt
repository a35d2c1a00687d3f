// Stand-in for the engine's side of the message channels, which can't run here: it hands each
// message sent on a channel to the handler set for that channel, and replies null where none is set.
package stubs

import binary.ByteReply
import binary.Messenger
import java.nio.ByteBuffer

class EngineMessenger : Messenger {
    private val handlers = HashMap<String, (ByteBuffer?, ByteReply) -> Unit>()

    override fun send(channel: String, message: ByteBuffer?, callback: ByteReply?) {
        val reply = callback ?: ByteReply {}
        val handler = handlers[channel] ?: return reply.reply(null)
        handler(message, reply)
    }

    override fun setMessageHandler(channel: String, handler: ((ByteBuffer?, ByteReply) -> Unit)?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
