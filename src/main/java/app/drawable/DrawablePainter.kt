package app.drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.withSave
import androidx.compose.ui.unit.LayoutDirection

import kotlin.math.roundToInt

/**
 * A [Painter] that draws an Android [Drawable].
 *
 * [Animatable] drawables are started when the painter is remembered and stopped when it is
 * forgotten or abandoned.
 */
internal class DrawablePainter(val drawable: Drawable) : Painter(), RememberObserver {

    /**
     * Counter bumped on every drawable invalidation. Reading it while drawing makes the draw
     * phase run again whenever the drawable invalidates itself.
     */
    val alpha: MutableState<Int> = mutableStateOf(0)

    /** A secondary mutable state exposed to keep the drawable's intrinsic size in sync. */
    val drawableIntrinsicSize: MutableState<Size> = mutableStateOf(drawable.intrinsicSize)

    /**
     * Built on first use in onRemembered; the same instance is attached on every remember.
     */
    val callback by lazy { PainterCallback(this) }

    init {
        // Use the intrinsic bounds of the drawable to size our draw bounds by default.
        // Drawables with a negative intrinsic width or height are left as they are
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(
                /* left = */ 0,
                /* top = */ 0,
                /* right = */ drawable.intrinsicWidth,
                /* bottom = */ drawable.intrinsicHeight
            )
        }
    }

    /** Override Alpha method to pass opacity values. */
    override fun applyAlpha(alpha: Float): Boolean {
        // Compose gives alpha as 0f to 1f; 0.5f becomes 127.5, rounded to 128, and out-of-range
        // values clamp to 0..255.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        // Returning true tells Painter the alpha is handled here, so it does not draw through an
        // extra layer.
        return true
    }

    /**
     * Handles startup by attaching Drawable Callback. This will start animating the [drawable] if
     * its [Animatable].
     */
    override fun onRemembered() {
        with(drawable) {
            callback = this@DrawablePainter.callback
            // Passing restart = true starts animations from their first frame again.
            setVisible(true, true)
            if (this is Animatable) start()
        }
    }

    override fun onAbandoned() {
        // Runs the same teardown even though onRemembered was never called.
        onForgotten()
    }

    /** Handles forget lifecycle event by stopping [drawable] animation and releasing callback. */
    override fun onForgotten() {
        with(drawable) {
            if (this is Animatable) stop()
            setVisible(false, false)
            // Cleared last; after this, the drawable's invalidations and scheduling requests no
            // longer reach this painter.
            callback = null
        }
    }

    /** Override ColorFilter method to pass native [ColorFilter] values. */
    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    /** Sizes the [drawable] to the draw area and draws it on the native canvas. */
    override fun DrawScope.onDraw() {
        val canvas = drawContext.canvas
        // Reading the tick subscribes this draw pass to drawable invalidations
        alpha.value
        // Bounds follow the current draw size and replace those set in init; a 48.6 by 20.4 area
        // gives 49 by 20.
        with(size) { drawable.setBounds(0, 0, width.roundToInt(), height.roundToInt()) }

        // Restores the canvas state afterwards, so transforms made by the drawable do not leak
        // into later drawing.
        canvas.withSave {
            drawable.draw(canvas.nativeCanvas)
        }
    }

    /** Drawable intrinsic size into Compose Size. Reads from state changes for composition. */
    override val intrinsicSize: Size
        get() = drawableIntrinsicSize.value

    /** Maps the Compose [LayoutDirection] onto the [drawable]'s Android layout direction. */
    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        drawable.layoutDirection =
            when (layoutDirection) {
                LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
                LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
            }
        return true
    }
}
