/*
 * A one-value level enum, passed as the level to w0_2.j.
 */
package io.sentry

enum class p1 {
    ERROR
}
