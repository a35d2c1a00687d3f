/*
 * A logging interface that takes a level, an optional throwable, a format string and its
 * arguments.
 */
package io.sentry

interface w0_2 {
    fun j(level: p1, throwable: Throwable?, format: String, vararg args: Any?)
}
