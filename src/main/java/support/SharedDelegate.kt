/*
 * Builds the keyboard dispatcher and writes JSON values. With m 9, the constructor reads the
 * responders from the EngineBinding held in the n1_2 passed as channel; for any other m the
 * dispatcher gets null. serialize walks a value and writes strings, booleans and numbers directly,
 * and writes maps recursively with depth increased by one.
 */
package support

import bridge.KeyboardDispatcher
import engine.EngineBinding
import io.sentry.C0_2
import io.sentry.ILogger
import io.sentry.n1_2

/**
 * Kind 9 is the keyboard dispatcher of the kind-4 n1_2 in channel, answering with its binding's
 * responders; as the JSON delegate, m is the depth to which maps are written as objects.
 */
class SharedDelegate @JvmOverloads constructor(@JvmField val m: Int, @JvmField val channel: Any? = null) :
    KeyboardDispatcher(if (m == 9) ((channel as n1_2).n as EngineBinding).responders else null) {

    /** Writes obj; a map nested m deep or deeper, like any other value, is written as its text. */
    fun serialize(writer: C0_2, logger: ILogger?, obj: Any?, depth: Int = 0) {
        when {
            // A null takes this branch and is passed to n as a null String.
            obj == null || obj is String -> writer.n(obj as String?)
            obj is Boolean -> writer.l(obj)
            obj is Number -> writer.f(obj)
            // Worked example with m 1, for {a={b=1}}: the outer map at depth 0 is written as an
            // object. The inner map is at depth 1, fails depth < m and is written as the text
            // {b=1}, as JsonTest checks.
            obj is Map<*, *> && depth < m -> {
                writer.q()
                for ((key, value) in obj) {
                    writer.j(key.toString())
                    serialize(writer, logger, value, depth + 1)
                }
                writer.p()
            }
            else -> writer.n(obj.toString())
        }
    }
}
