/*
 * Receives each value of a collection; emit may suspend.
 */
package stream

interface ValueCollector {
    suspend fun emit(value: Any?)
}
