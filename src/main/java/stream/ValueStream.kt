/*
 * A source that pushes its values to the collector it is given.
 */
package stream

interface ValueStream {
    suspend fun collect(collector: ValueCollector)
}
