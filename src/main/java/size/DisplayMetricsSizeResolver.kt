package size

import android.content.Context
import kotlin.math.max

/** A [SizeResolver] that uses the max size of the device's screen as the size. */
class DisplayMetricsSizeResolver(private val context: Context) : SizeResolver {

    override suspend fun resolveSize(): Size {
        // The larger screen side becomes both dimensions, so a 1080x2400 screen yields Size(2400,
        // 2400).
        val size = Dimension.Pixels(context.resources.displayMetrics.run {
            max(widthPixels, heightPixels)
        })

        return Size(size, size)
    }

    override fun equals(other: Any?) = this === other || other is DisplayMetricsSizeResolver &&
        context == other.context

    override fun hashCode() = context.hashCode()
}
