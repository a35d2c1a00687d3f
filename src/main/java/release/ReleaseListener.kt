/*
 * Notified on release; ChannelTest expects the n1_2 listener to drop its key from a registry.
 */
package release

interface ReleaseListener {
    fun onReleased(releasable: Releasable?)
}
