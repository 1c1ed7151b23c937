package app.drawable

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper

import androidx.compose.ui.geometry.Size

/**
 * A negative width or height, as drawables without an intrinsic size report, maps to
 * Size.Unspecified.
 */
internal val Drawable.intrinsicSize: Size
    get() =
        if (intrinsicWidth >= 0 && intrinsicHeight >= 0) {
            Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
        } else {
            Size.Unspecified
        }

/**
 * A lazily created [Handler] on the main [Looper], used to carry [Drawable.Callback] scheduling
 * requests to the main thread.
 */
internal object PainterUtils {
    val mainHandler = lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
}
