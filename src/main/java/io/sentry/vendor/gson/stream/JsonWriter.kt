/*
 * Tracks JSON nesting on an int stack whose top entry is the current scope, and writes punctuation
 * to out as scopes change. A member name waits in deferredName until its value arrives.
 * writeDeferredName then writes the comma and the quoted name, and beforeValue writes the colon.
 * For each value, writeDeferredName must run before beforeValue, as nullValue does. close pops a
 * scope only after checking that no name is left pending.
 */
package io.sentry.vendor.gson.stream

import java.io.Writer

/**
 * The scope stack and low-level output that n1_2's JSON calls build on. Scopes: 3 empty object,
 * 4 dangling name, 5 nonempty object, 6 empty document, 7 nonempty document.
 */
class JsonWriter(@JvmField val out: Writer) {
    @JvmField
    var stack = IntArray(32)

    @JvmField
    var stackSize = 1

    @JvmField
    var deferredName: String? = null

    @JvmField
    var lenient = false

    init {
        // Slot 0 is the document scope, so the first top-level value moves it from 6 to 7.
        stack[0] = 6
    }

    /** Writes the pending name, after a comma when the object already has a member. */
    fun writeDeferredName() {
        val name = deferredName ?: return
        when (stack[stackSize - 1]) {
            // Example: after {"a":1 the top is 5, so naming b writes ,"b". Right after { the top
            // is 3, and no comma is written.
            5 -> out.write(','.code)
            3 -> {}
            else -> throw IllegalStateException("Nesting problem.")
        }
        // Setting the scope to 4 makes the next beforeValue write the colon. A second name before
        // any value fails the check above, because 4 is neither 3 nor 5.
        stack[stackSize - 1] = 4
        string(name)
        deferredName = null
    }

    /** Moves the current scope on for a value about to be written. */
    fun beforeValue() {
        when (stack[stackSize - 1]) {
            6 -> stack[stackSize - 1] = 7
            // In lenient mode a second top-level value is accepted and written with no separator.
            7 -> if (!lenient) throw IllegalStateException("JSON must have only one top-level value.")
            4 -> {
                out.write(':'.code)
                stack[stackSize - 1] = 5
            }
            else -> throw IllegalStateException("Nesting problem.")
        }
    }

    fun nullValue() {
        writeDeferredName()
        beforeValue()
        out.write("null")
    }

    fun string(s: String) {
        out.write('"'.code)
        for (c in s) {
            when {
                c == '"' || c == '\\' -> out.write("\\$c")
                c < ' ' || c == '\u2028' || c == '\u2029' -> out.write(String.format("\\u%04x", c.code))
                else -> out.write(c.code)
            }
        }
        out.write('"'.code)
    }

    fun close(empty: Int, nonempty: Int, bracket: Char) {
        val context = stack[stackSize - 1]
        // The caller passes the empty and nonempty codes of the scope it means to close, so
        // closing from inside any other scope is refused.
        if (context != nonempty && context != empty) {
            throw IllegalStateException("Nesting problem.")
        }
        if (deferredName != null) {
            throw IllegalStateException("Dangling name: $deferredName")
        }
        // Popping before the bracket is written leaves the enclosing scope on top.
        stackSize--
        out.write(bracket.code)
    }
}
