package size

/** A [SizeResolver] that returns a fixed [size]. */
class FixedSizeResolver(private val size: Size) : SizeResolver {

    /**
     * Returns the size it was built with at once, never suspending.
     */
    override suspend fun resolveSize() = size

    override fun equals(other: Any?) = this === other || other is FixedSizeResolver && size == other.size

    override fun hashCode() = size.hashCode()
}
