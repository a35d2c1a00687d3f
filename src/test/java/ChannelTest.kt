/*
 * Tests n1_2 in its channel roles under Robolectric. The text-action tests register a fake
 * PROCESS_TEXT activity with the shadow PackageManager, build n1_2 on an EngineMessenger and send
 * a request. The other tests check that a release removes its key, that replies are encoded with
 * the hub's codec, and that g registers on a copy of the hub.
 */
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import binary.ByteReply
import bridge.ChannelHub
import com.google.android.gms.internal.measurement.n_2
import io.sentry.internal.debugmeta.c_2
import io.sentry.n1_2
import java.nio.ByteBuffer
import messaging.DefaultCodec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import release.ReleaseKey
import stubs.EngineMessenger

@RunWith(RobolectricTestRunner::class)
class ChannelTest {
    private val codec = DefaultCodec.INSTANCE

    private fun processText(method: String): Any? {
        val packageManager = RuntimeEnvironment.getApplication().packageManager
        val component = ComponentName("org.example", "org.example.Translate")
        // addActivityIfNotPresent returns the ActivityInfo, so setting nonLocalizedLabel fixes
        // what loadLabel later returns.
        shadowOf(packageManager).addActivityIfNotPresent(component).nonLocalizedLabel = "Translate"
        shadowOf(packageManager).addIntentFilterForActivity(component,
            IntentFilter(Intent.ACTION_PROCESS_TEXT).apply { addDataType("text/plain") })
        val messenger = EngineMessenger()
        // The instance is not kept; the test relies on building it to set the handler that the
        // send below must reach.
        n1_2(messenger, packageManager)
        var answer: Any? = null
        // answer is set only if the reply arrives before send returns; otherwise the method
        // returns null.
        messenger.send("flutter/processtext", codec.encode(mapOf("method" to method))) { answer = codec.decode(it) }
        return answer
    }

    @Test
    fun answersTheTextActions() {
        // The one-element list comes from ResultCallback.success wrapping the map of class name to
        // label.
        assertEquals("[{\"org.example.Translate\":\"Translate\"}]", processText("ProcessText.queryTextActions").toString())
    }

    @Test
    fun answersNotImplementedForAnotherMethod() {
        // Any other method gets notImplemented, which replies null and decodes to null.
        assertNull(processText("ProcessText.processTextAction"))
    }

    @Test
    fun removesTheReleasedKey() {
        val key = ReleaseKey()
        val registry = hashMapOf<Any?, Any?>(key to "model")
        // c_2 wraps the registry, and the listener holds the key. Releasing, even with a null
        // releasable, is expected to remove that entry and leave the map empty.
        n1_2(c_2(0, registry), 0, key).onReleased(null)
        assertTrue(registry.isEmpty())
    }

    @Test
    fun repliesWithTheHubsCodec() {
        var bytes: ByteBuffer? = null
        // The reply value is encoded with the codec of the hub inside c_2 and given to the
        // ByteReply, so decoding the bytes gives back a = 1.
        n1_2(c_2(0, ChannelHub(null, "hub", codec)), 0, ByteReply { bytes = it }).reply(mapOf("a" to 1))
        assertEquals(1, (codec.decode(bytes) as JSONObject).getInt("a"))
    }

    @Test
    fun registersTheListenerOnACopy() {
        val hub = ChannelHub(null, "hub", codec)
        val listener = object : n_2 {}
        // g returns a new hub. The checks below expect the listener and a true flag under key on
        // the copy, and both maps of the original still empty.
        val copy = n1_2("key", 0, hub).g(listener)
        assertSame(listener, copy.listeners["key"])
        assertEquals(true, (copy.registered as Map<*, *>)["key"])
        assertTrue(hub.listeners.isEmpty() && (hub.registered as Map<*, *>).isEmpty())
    }
}
