/*
 * An empty class that declares nothing.
 */
package host

class HostComponent
