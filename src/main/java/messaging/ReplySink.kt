/*
 * Receives one decoded reply; ReplyAdapter reshapes replies before passing them on.
 */
package messaging

interface ReplySink {
    fun reply(message: Any?)
}
