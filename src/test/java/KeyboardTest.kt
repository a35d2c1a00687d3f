import android.view.KeyCharacterMap
import android.view.KeyEvent
import bridge.ChannelHub
import bridge.ResultCallback
import engine.EngineBinding
import io.sentry.KeyEventPlugin
import io.sentry.n1_2
import keyboard.PressedKeyResponder
import messaging.CallRequest
import messaging.DefaultCodec
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.EngineMessenger
import support.SharedDelegate

/**
 * Tests key handling from start to finish. A forwarder built from n1_2, a SharedDelegate and a hub
 * on channel keys sends each key event as JSON to the messenger's handler. That handler records
 * the event and answers handled true. The class also tests dead-key combining, and
 * getKeyboardState answered from a PressedKeyResponder's map through a KeyEventPlugin.
 */
@RunWith(RobolectricTestRunner::class)
class KeyboardTest {
    private val sent = ArrayList<JSONObject>()
    private val answers = ArrayList<Boolean>()
    private val messenger = EngineMessenger().apply {
        // Every decoded message is recorded in sent and always answered with {"handled":true}, so
        // each test knows the reply in advance.
        setMessageHandler("keys") { message, reply ->
            sent.add(DefaultCodec.INSTANCE.decode(message) as JSONObject)
            reply.reply(DefaultCodec.INSTANCE.encode(mapOf("handled" to true)))
        }
    }
    /**
     * SharedDelegate kind 0 leaves the dispatcher's responders null and only carries the hub.
     */
    private val forwarder = n1_2(SharedDelegate(0, ChannelHub(messenger, "keys", DefaultCodec.INSTANCE)))

    @Test
    fun forwardsKeyDownAndHandsOnTheReply() {
        forwarder.handleEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)) { answers.add(it) }
        // This true is the reply's handled flag, passed on to the callback.
        assertEquals(listOf(true), answers)
        assertEquals("keydown", sent[0].getString("type"))
        assertEquals("a", sent[0].getString("character"))
    }

    @Test
    fun answersFalseForOtherActions() {
        // An ACTION_MULTIPLE event is answered false and nothing is sent on the channel.
        forwarder.handleEvent(KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A)) { answers.add(it) }
        assertEquals(listOf(false), answers)
        assertEquals(0, sent.size)
    }

    @Test
    fun combinesADeadKeyWithTheNextCharacter() {
        val grave = object : KeyEvent(ACTION_DOWN, KEYCODE_GRAVE) {
            // Overriding getUnicodeChar sets the COMBINING_ACCENT bit, so this event reads as a
            // dead grave key.
            override fun getUnicodeChar(metaState: Int) = '`'.code or KeyCharacterMap.COMBINING_ACCENT
        }
        forwarder.handleEvent(grave) {}
        forwarder.handleEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E)) {}
        forwarder.handleEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E)) {}
        // The dead key sends its plain accent, the first e combines into è and clears the accent,
        // and the second e stays e.
        assertEquals(listOf("`", "è", "e"), sent.map { it.getString("character") })
    }

    private fun call(handler: n1_2, method: String): Any? {
        var reply: Any? = null
        // The lambda serves as the ByteReply and decodes whatever the handler sends into reply.
        handler.onMethodCall(CallRequest(method), ResultCallback({ reply = DefaultCodec.INSTANCE.decode(it) }, DefaultCodec.INSTANCE))
        return reply
    }

    @Test
    fun answersThePressedKeysOfTheBinding() {
        val responder = PressedKeyResponder()
        val plugin = KeyEventPlugin()
        n1_2(EngineBinding(arrayOf(responder)), plugin)
        // The last argument is the scan code. B goes down on 48, and C goes down and then up on
        // 46, so only 48 stays in the map.
        responder.handleEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B, 0, 0, 0, 48)) {}
        responder.handleEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C, 0, 0, 0, 46)) {}
        responder.handleEvent(KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_C, 0, 0, 0, 46)) {}
        val handler = n1_2(plugin)
        val state = (call(handler, "getKeyboardState") as JSONArray).getJSONObject(0)
        // The reply is a one-element list holding the map of scan code to key code.
        assertEquals("{\"48\":${KeyEvent.KEYCODE_B}}", state.toString())
        // Any other method replies null.
        assertNull(call(handler, "other"))
    }

    @Test
    fun answersTheLastMapWithNoDispatcher() {
        // A plugin that never had a delegate set still answers, with an empty map.
        assertEquals("[{}]", call(n1_2(KeyEventPlugin()), "getKeyboardState").toString())
    }
}
