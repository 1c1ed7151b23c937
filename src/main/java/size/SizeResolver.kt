package size

/** Resolves a [Size]. */
interface SizeResolver {

    /** @see [ViewSizeResolver] */
    suspend fun resolveSize(): Size
}
