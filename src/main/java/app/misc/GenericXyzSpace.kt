package app.misc

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorModel
import androidx.compose.ui.graphics.colorspace.ColorSpace

/**
 * XYZ color space whose components are clamped to the range [-2, 2].
 */
class GenericXyzSpace : ColorSpace(
    "Generic XYZ",
    ColorModel.Xyz
) {

    override val isWideGamut: Boolean
        get() = true

    companion object {

        @JvmStatic
        fun clamp(f: Float): Float {
            return f.coerceIn(-2.0f, 2.0f)
        }
    }

    override fun fromXyz(fs: FloatArray): FloatArray {
        fs[0] = clamp(fs[0])
        fs[1] = clamp(fs[1])
        fs[2] = clamp(fs[2])
        return fs
    }

    /**
     * Every component shares the same [-2, 2] bounds that clamp enforces.
     */
    override fun getMaxValue(component: Int): Float {
        return 2.0f
    }

    override fun getMinValue(component: Int): Float {
        return -2.0f
    }

    /**
     * The clamped x bits go in the high 32 bits and the y bits in the low 32. The third component
     * is dropped here and comes from toZ instead.
     */
    fun toXy(f: Float, f1: Float, f2: Float): Long {
        val x = clamp(f)
        val y = clamp(f1)
        return (y.toRawBits().toLong() and 4294967295L) or (x.toRawBits().toLong() shl 32)
    }

    override fun toXyz(fs: FloatArray): FloatArray {
        fs[0] = clamp(fs[0])
        fs[1] = clamp(fs[1])
        fs[2] = clamp(fs[2])
        return fs
    }

    fun toZ(f: Float, f1: Float, f2: Float): Float {
        return clamp(f2)
    }

    fun xyzaToColor(f: Float, f1: Float, f2: Float, f3: Float, colorSpace: ColorSpace): Long {
        return Color(clamp(f), clamp(f1), clamp(f2), f3, colorSpace).value.toLong()
    }
}
