/*
 * Turns values into output for CollectorAdapter kind 0, which aborts the collection on false.
 */
package transform

import stream.ValueCollector

/** Emits what it makes of a value to the collector; false stops the collection. */
interface ValueTransformer {
    suspend fun transform(collector: ValueCollector, value: Any?): Boolean
}
