package app.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import app.config.AppConfigHolder
import com.obvomex.baselibrary.model.ChatColorConfig

/** Theme colour objects as Compose brushes. */
object BrushUtils {
    /** The brush of a colour object's app_data (see AppConfigHolder.toColorConfig). */
    fun brushFrom(data: Any?): Brush = AppConfigHolder.toColorConfig(data).brush
}

/**
 * One stop paints solid; more paint a linear gradient whose direction follows the angle in CSS
 * degrees (90 left to right, 180 top to bottom, 270 right to left, 0 bottom to top; any other
 * angle runs corner to corner). No stops paint transparent.
 */
@get:JvmName("brushOf")
val ChatColorConfig.brush: Brush
    get() {
        // Each stop's colour comes from ColorUtils.getStopColor; a null colors list means no
        // stops.
        val stops = colors.orEmpty().map { Color(ColorUtils.getStopColor(it)) }
        if (stops.isEmpty()) return SolidColor(Color.Transparent)
        if (stops.size == 1) return SolidColor(stops[0])
        // Compose replaces an infinite coordinate with the drawn width or height, so the gradient
        // spans the whole area at any size.
        val far = Float.POSITIVE_INFINITY
        // Only these four values pick a side; null or any other angle, e.g. 45, runs top-left to
        // bottom-right.
        val (start, end) = when (angle?.toInt()) {
            90 -> Offset(0f, 0f) to Offset(far, 0f)
            180 -> Offset(0f, 0f) to Offset(0f, far)
            270 -> Offset(far, 0f) to Offset(0f, 0f)
            0 -> Offset(0f, far) to Offset(0f, 0f)
            else -> Offset.Zero to Offset.Infinite
        }
        // Stops are spread evenly from start to end, e.g. three colours sit at 0, 0.5 and 1.
        return Brush.linearGradient(stops, start, end)
    }

fun gradientBrush(config: ChatColorConfig): Brush = config.brush
fun toBrush(config: ChatColorConfig): Brush = config.brush
fun getBrush(config: ChatColorConfig): Brush = config.brush
fun colorConfigBrush(config: ChatColorConfig): Brush = config.brush

/** A colour object's app_data as a colour config (see AppConfigHolder.toColorConfig). */
fun getGradient(data: Any?): ChatColorConfig = AppConfigHolder.toColorConfig(data)
fun getGradientData(data: Any?): ChatColorConfig = AppConfigHolder.toColorConfig(data)
fun getColorModel(data: Any?): ChatColorConfig = AppConfigHolder.toColorConfig(data)
fun buildColorConfig(data: Any?): ChatColorConfig = AppConfigHolder.toColorConfig(data)
fun createBackground(data: Any?): ChatColorConfig = AppConfigHolder.toColorConfig(data)
