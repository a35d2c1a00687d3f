package abort

/** Thrown by a collector to stop a collection; owner tells whose abort it is. */
class AbortCollectionException(@JvmField val owner: Any?) : RuntimeException()
