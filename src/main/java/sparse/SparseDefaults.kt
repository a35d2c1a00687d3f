/*
 * Holds one shared instance in DEFAULT.
 */
package sparse

class SparseDefaults {
    companion object {
        @JvmField
        val DEFAULT = SparseDefaults()
    }
}
