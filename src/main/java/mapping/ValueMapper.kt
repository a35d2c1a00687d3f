/*
 * Maps one value to another; CollectorAdapter kind 1 applies it before emitting.
 */
package mapping

fun interface ValueMapper {
    fun map(value: Any?): Any?
}
