/*
 * Converts values to byte buffers and back; DefaultCodec does this with JSON text.
 */
package messaging

import java.nio.ByteBuffer

interface Codec {
    fun encode(message: Any?): ByteBuffer?

    fun decode(message: ByteBuffer?): Any?
}
