/*
 * Converts a chromaticity pair into XYZ coordinates scaled so that Y is 1.
 */
package app.misc

data class WhitePoint(
    val x: Float,
    val y: Float
) {
    fun toXyz(): FloatArray {
        val y2 = this.y
        return floatArrayOf(this.x / y2, 1.0f, (1.0f - this.x - y2) / y2)
    }
}
