/*
 * Checks streams built with n1_2 over a c_2 source: mapping each value with ValueMapper, ending
 * where a ValueTransformer returns false, and letting an AbortCollectionException thrown by
 * another collector escape collect. Each test gathers output in the shared collected list through
 * collector, and until builds the transformer that emits a value, then says whether to continue.
 */
import abort.AbortCollectionException
import io.sentry.internal.debugmeta.c_2
import io.sentry.n1_2
import kotlinx.coroutines.runBlocking
import mapping.ValueMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import stream.ValueCollector
import transform.ValueTransformer

class StreamTest {
    private val collected = ArrayList<Any?>()
    private val collector = object : ValueCollector {
        override suspend fun emit(value: Any?) {
            collected.add(value)
        }
    }

    /** Emits each value until it meets stop. */
    private fun until(stop: Any?) = object : ValueTransformer {
        override suspend fun transform(collector: ValueCollector, value: Any?): Boolean {
            collector.emit(value)
            // Returns false only after stop has been emitted, so stop is still delivered: until(2)
            // over 1, 2, 3 gives 1, 2.
            return value != stop
        }
    }

    @Test
    fun mapsEachValueOfTheStream() = runBlocking {
        val source = n1_2(until(null), 0, c_2(0, listOf(1, 2, 3)))
        n1_2(ValueMapper { it as Int * 10 }, 5, source).collect(collector)
        assertEquals(listOf(10, 20, 30), collected)
    }

    @Test
    fun stopsWhereTheTransformerSays() = runBlocking {
        n1_2(until(2), 0, c_2(0, listOf(1, 2, 3))).collect(collector)
        assertEquals(listOf(1, 2), collected)
    }

    @Test
    fun passesOnAnotherCollectorsAbort() {
        val aborting = object : ValueCollector {
            override suspend fun emit(value: Any?) = throw AbortCollectionException(this)
        }
        assertThrows(AbortCollectionException::class.java) {
            runBlocking { n1_2(until(null), 0, c_2(0, listOf(1))).collect(aborting) }
        }
    }
}
