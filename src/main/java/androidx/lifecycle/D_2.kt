/*
 * An open base type that E_2 factories return and that tests create directly.
 */
package androidx.lifecycle

open class D_2
