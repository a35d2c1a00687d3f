/*
 * Carries raw byte messages on named channels; setMessageHandler accepts a nullable handler per
 * channel.
 */
package binary

import java.nio.ByteBuffer

interface Messenger {
    fun send(channel: String, message: ByteBuffer?, callback: ByteReply?)

    fun setMessageHandler(channel: String, handler: ((ByteBuffer?, ByteReply) -> Unit)?)
}
