/*
 * Takes part in collection as a ValueCollector, with m choosing the behaviour: kind 1 maps each
 * value before passing it on, and kind 0 runs each value through a transformer. The transformer
 * constructor always sets m to 0. The first constructor stores whatever i it is given.
 */
package collectors

import abort.AbortCollectionException
import mapping.ValueMapper
import stream.ValueCollector
import transform.ValueTransformer

/**
 * Kind 1 emits each value mapped by the ValueMapper in o to the collector in n; kind 0 hands each
 * value to the ValueTransformer in n with the collector in o, and aborts when it returns false.
 */
class CollectorAdapter : ValueCollector {
    @JvmField
    val m: Int

    @JvmField
    var n: Any? = null

    @JvmField
    var o: Any? = null

    constructor(collector: ValueCollector, mapper: ValueMapper, i: Int) {
        m = i
        n = collector
        o = mapper
    }

    constructor(transformer: ValueTransformer, collector: ValueCollector) {
        m = 0
        n = transformer
        o = collector
    }

    override suspend fun emit(value: Any?) {
        when (m) {
            // Only m == 1 takes this branch. Every other value, including an i other than 1 from
            // the first constructor, goes to the transformer branch and its casts.
            1 -> (n as ValueCollector).emit((o as ValueMapper).map(value))
            else -> if (!(n as ValueTransformer).transform(o as ValueCollector, value)) {
                // The exception carries this adapter as its owner, so it names which adapter
                // stopped the collection.
                throw AbortCollectionException(this)
            }
        }
    }
}
