/*
 * An empty class; ChannelTest uses an instance as a registry key.
 */
package release

class ReleaseKey
