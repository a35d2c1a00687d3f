/*
 * Tests the JSON writing of n1_2: member values of each type, string escaping, the rule for
 * non-finite numbers, refusal of a second name, and the depth limit for maps.
 */
import io.sentry.n1_2
import java.io.StringWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonTest {
    private val out = StringWriter()

    @Test
    fun writesAnObject() {
        val writer = n1_2(out, 3)
        writer.q().j("s").n("a\"\n").j("l").e(7).j("f").f(1.5).j("d").i(2.0).j("b").l(true).j("n").d(null).j("x")
        // The expected text shows x writing null for its member. It also shows b writing map m as
        // an object while the list inside becomes the string "[1]".
        writer.x().j("m").b(null, mapOf("k" to listOf(1))).p()
        assertEquals("{\"s\":\"a\\\"\\u000a\",\"l\":7,\"f\":1.5,\"d\":2.0,\"b\":true,\"n\":null,\"x\":null," +
            "\"m\":{\"k\":\"[1]\"}}", out.toString())
    }

    @Test
    fun refusesNonFiniteNumbersUnlessLenient() {
        val writer = n1_2(out, 3).q().j("a")
        // NaN and both infinities are refused while the writer is strict; after r(true), infinity
        // is written bare as Infinity.
        assertThrows(IllegalArgumentException::class.java) { writer.i(Double.NaN) }
        assertThrows(IllegalArgumentException::class.java) { writer.f(Double.NEGATIVE_INFINITY) }
        writer.r(true)
        writer.f(Double.POSITIVE_INFINITY).p()
        assertEquals("{\"a\":Infinity}", out.toString())
    }

    @Test
    fun refusesASecondName() {
        // After j("a") the name is still waiting for its value, so naming another member is
        // refused.
        val writer = n1_2(out, 3).q().j("a")
        assertThrows(IllegalStateException::class.java) { writer.j("b") }
    }

    @Test
    fun writesMapsDeeperThanTheDepthAsText() {
        // With depth 1, the inner map is already at depth 1 and is written through toString as
        // {b=1}.
        n1_2(out, 1).b(null, mapOf("a" to mapOf("b" to 1)))
        assertEquals("{\"a\":\"{b=1}\"}", out.toString())
    }
}
