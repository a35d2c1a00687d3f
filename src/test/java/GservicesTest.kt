/*
 * Tests the shared cache in x1_2 through n1_2 lookups against a stub content provider. Because
 * x1_2.a lives as long as the process, the @Before step clears its values and prefixes so each
 * test starts uncached.
 */
import com.google.android.gms.internal.measurement.G1_2
import com.google.android.gms.internal.measurement.w1_2
import com.google.android.gms.internal.measurement.x1_2
import io.sentry.n1_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.GservicesProvider

@RunWith(RobolectricTestRunner::class)
class GservicesTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun lookup(key: String) = n1_2(key, 0, G1_2(context)).A()

    @Before
    fun resetCache() {
        x1_2.a.b = null
        x1_2.a.i = arrayOf()
    }

    @Test
    fun readsFromTheCacheUntilAChangeIsNotified() {
        // Registers the stub under w1_2.a's authority, which also serves the prefix path that
        // c2_2.d queries.
        val provider = Robolectric.setupContentProvider(GservicesProvider::class.java, w1_2.a.authority)
        provider.values["key"] = "one"
        assertEquals("one", lookup("key"))
        provider.values["key"] = "two"
        // The lookup still sees one, because the value is cached and no change has been notified.
        assertEquals("one", lookup("key"))
        // The test expects this notification to mark the cache stale, so the next lookup reads
        // two.
        context.contentResolver.notifyChange(w1_2.a, null)
        assertEquals("two", lookup("key"))
    }

    @Test
    fun loadsPrefixedKeysOnce() {
        val provider = Robolectric.setupContentProvider(GservicesProvider::class.java, w1_2.a.authority)
        x1_2.a.i = arrayOf("p.")
        provider.values["p.a"] = "1"
        assertEquals("1", lookup("p.a"))
        provider.values["p.b"] = "2"
        // p.b was added after the prefixed keys were loaded the first time, so it is not found.
        assertNull(lookup("p.b"))
    }

    @Test
    fun answersNullWithNoProvider() {
        // With no provider registered, the query returns no cursor, and the test expects null
        // rather than an exception.
        assertNull(lookup("key"))
    }
}
