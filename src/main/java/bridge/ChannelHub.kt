/*
 * Pairs a messenger with a channel name and codec, and keeps a listener map and a registration map
 * keyed by string. copy builds a new hub with copies of both maps, so changes to the copy leave
 * the original untouched, as ChannelTest checks.
 */
package bridge

import binary.ByteReply
import binary.Messenger
import com.google.android.gms.internal.measurement.n_2
import messaging.Codec
import messaging.ReplySink

/** A named channel on a messenger; messages are encoded and replies decoded with codec. */
class ChannelHub(
    @JvmField val messenger: Messenger?,
    @JvmField val name: String,
    @JvmField val codec: Any?
) {
    @JvmField
    val listeners = HashMap<String, n_2?>()

    @JvmField
    var registered: Any? = HashMap<Any?, Any?>()

    fun copy(): ChannelHub {
        val hub = ChannelHub(messenger, name, codec)
        hub.listeners.putAll(listeners)
        // registered is typed Any?, but copy casts it to HashMap, so anything else stored there
        // makes copy throw ClassCastException.
        hub.registered = HashMap(registered as HashMap<*, *>)
        return hub
    }

    fun register(key: String, listener: n_2?) {
        listeners[key] = listener
    }

    /**
     * codec is cast to Codec on every send. The reply is decoded by that same codec before it
     * reaches reply. With no messenger, nothing is sent and reply never runs.
     */
    fun send(message: Any?, reply: ReplySink?) {
        val codec = codec as Codec
        messenger?.send(name, codec.encode(message), ByteReply { reply?.reply(codec.decode(it)) })
    }
}
