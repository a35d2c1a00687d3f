/*
 * Serializes with org.json. encode converts the value into JSON types and writes the text as UTF-8
 * bytes. decode parses the text with JSONTokener and returns the first value, such as a
 * JSONObject, JSONArray, String or number.
 */
package messaging

import java.nio.ByteBuffer
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/** UTF-8 JSON text: maps become objects with string keys, iterables arrays; null stays null. */
class DefaultCodec : Codec {
    override fun encode(message: Any?): ByteBuffer? {
        if (message == null) {
            return null
        }
        val json = wrap(message)
        // A bare string is quoted by hand because its toString has no quotes; hi becomes "hi".
        val text = if (json is String) JSONObject.quote(json) else json.toString()
        return ByteBuffer.wrap(text.toByteArray(Charsets.UTF_8))
    }

    override fun decode(message: ByteBuffer?): Any? {
        if (message == null) {
            return null
        }
        // Charset.decode reads from the buffer's position to its limit and advances the position,
        // so a given buffer decodes only once.
        return JSONTokener(Charsets.UTF_8.decode(message).toString()).nextValue()
    }

    /**
     * Map keys go through toString, so a key of 1 becomes "1". Values are wrapped recursively, so
     * nested maps and lists become nested JSON.
     */
    private fun wrap(value: Any?): Any? = when (value) {
        is Map<*, *> -> JSONObject().also { json -> value.forEach { (k, v) -> json.put(k.toString(), wrap(v)) } }
        is Iterable<*> -> JSONArray().also { json -> value.forEach { json.put(wrap(it)) } }
        else -> JSONObject.wrap(value)
    }

    companion object {
        @JvmField
        val INSTANCE = DefaultCodec()
    }
}
