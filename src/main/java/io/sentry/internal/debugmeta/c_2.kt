/*
 * Wraps an untyped value. k casts o to Iterable and emits its elements in iteration order,
 * suspending at each emit.
 */
package io.sentry.internal.debugmeta

import stream.ValueCollector

/** A value source: k emits each value of the Iterable in o. */
class c_2(@JvmField val m: Int, @JvmField var o: Any?) {
    suspend fun k(collector: ValueCollector) {
        for (value in o as Iterable<*>) {
            collector.emit(value)
        }
    }
}
