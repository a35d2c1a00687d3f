/*
 * A marker type for what ReleaseListener is told about.
 */
package release

interface Releasable
