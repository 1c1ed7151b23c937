/*
 * Pairs a width and a height Dimension; UNDEFINED holds Undefined on both axes.
 */
package size

data class Size(
    val width: Dimension,
    val height: Dimension
) {

    override fun toString() = "Size(width=$width, height=$height)"

    companion object {
        @JvmField
        val UNDEFINED = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
