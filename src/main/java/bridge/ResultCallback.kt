/*
 * Encodes each answer with the codec and hands the bytes straight to the ByteReply, once per call.
 */
package bridge

import binary.ByteReply
import messaging.CallResult
import messaging.Codec

/** Answers a method call: a result as [result], an error as [code, message, details]. */
class ResultCallback(private val reply: ByteReply, private val codec: Codec) : CallResult {
    fun success(result: Any?) {
        // The result is wrapped in a one-element list, so a map arrives as [{...}], which is what
        // ChannelTest expects.
        reply.reply(codec.encode(listOf(result)))
    }

    fun error(code: String, message: String?, details: Any?) {
        reply.reply(codec.encode(listOf(code, message, details)))
    }

    fun notImplemented() {
        reply.reply(null)
    }
}
