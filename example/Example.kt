/*
 * Runs three short demonstrations under Robolectric and prints each outcome. It builds a JSON
 * object into a StringWriter through the n1_2 writer calls. It then takes the lock with n1_2.s and
 * hands it back with z. Last, it sends a key-down event through a ChannelHub to an EngineMessenger
 * whose handler answers on the same channel.
 */
import android.view.KeyEvent
import bridge.ChannelHub
import io.sentry.n1_2
import java.io.StringWriter
import messaging.DefaultCodec
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.EngineMessenger
import support.SharedDelegate

/** Shows Program at work: a JSON object, the cross-process lock and one key event. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val out = StringWriter()
        // The chain follows the order C0_2 describes: q opens, each j names a member and its value
        // follows, and p closes. Going by JsonTest, the printed text is
        // {"name":"Program","size":3}.
        n1_2(out, 5).q().j("name").n("Program").j("size").f(3).p()
        println("JSON: $out")

        val lock = n1_2.s(RuntimeEnvironment.getApplication())
        println("lock taken: ${lock != null}")
        // lock is null when s could not take it, so the safe call skips z instead of releasing a
        // lock this run never held.
        lock?.z()
        println("lock released")

        val messenger = EngineMessenger()
        // The handler answers every message on the channel with {"handled":true}, encoded by the
        // same codec the hub uses, so the callback below is given true.
        messenger.setMessageHandler("flutter/keyevent") { _, reply ->
            reply.reply(DefaultCodec.INSTANCE.encode(mapOf("handled" to true)))
        }
        val hub = ChannelHub(messenger, "flutter/keyevent", DefaultCodec.INSTANCE)
        // SharedDelegate kind 0 only carries the hub here. KeyboardTest shows the n1_2 around it
        // sending keydown JSON on the hub's channel and passing the reply's flag to the callback.
        n1_2(SharedDelegate(0, hub)).handleEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)) {
            println("key event handled: $it")
        }
    }
}
