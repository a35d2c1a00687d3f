/*
 * Receives the raw reply bytes for one message; ResultCallback.notImplemented replies with null.
 */
package binary

import java.nio.ByteBuffer

fun interface ByteReply {
    fun reply(reply: ByteBuffer?)
}
