/*
 * In JsonTest the n1_2 writer makes i and f throw IllegalArgumentException for NaN or infinity
 * until r(true) is called. d writes null for a null value.
 */
package io.sentry

/** Writes one JSON object: q begins it, j names a member, p ends it; the rest write values. */
interface C0_2 {
    fun b(logger: ILogger?, obj: Any?): C0_2

    fun d(value: Boolean?): C0_2

    fun e(value: Long): C0_2

    fun f(number: Number?): C0_2

    fun i(value: Double): C0_2

    fun j(name: String?): C0_2

    fun l(value: Boolean): C0_2

    fun m(): C0_2

    fun n(value: String?): C0_2

    fun p(): C0_2

    fun q(): C0_2

    fun r(lenient: Boolean)
}
