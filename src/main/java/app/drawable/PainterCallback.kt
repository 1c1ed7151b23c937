package app.drawable

import android.graphics.drawable.Drawable

import app.drawable.PainterUtils.mainHandler

/**
 * A [Drawable.Callback] associated with a [DrawablePainter] which invalidates upon drawable
 * invalidation. Requests sent to this callback from the associated Drawable are routed to the main
 * [Looper] thread.
 */
internal class PainterCallback(val painter: DrawablePainter) : Drawable.Callback {
    override fun invalidateDrawable(d: Drawable) {
        // Bump the tick so the painter redraws, then refresh the painter's intrinsic size
        painter.alpha.value = painter.alpha.value + 1
        painter.drawableIntrinsicSize.value = painter.drawable.intrinsicSize
    }

    override fun scheduleDrawable(d: Drawable, what: Runnable, whenMs: Long) {
        // Runs the drawable's frame runnables on the main thread at whenMs, which is on the uptime
        // clock that postAtTime expects.
        mainHandler.value.postAtTime(what, whenMs)
    }

    override fun unscheduleDrawable(d: Drawable, what: Runnable) {
        // Removes all pending posts of this runnable.
        mainHandler.value.removeCallbacks(what)
    }
}
