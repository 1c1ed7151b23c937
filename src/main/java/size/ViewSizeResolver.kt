package size

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/** A [SizeResolver] that computes the size from the constraints imposed on a [view]. */
interface ViewSizeResolver<out T : View> : SizeResolver {

    val view: T

    /** If true, subtract the view's padding from the returned dimensions. */
    fun shouldSubtractPadding(): Boolean = true

    // If the view can't be measured yet, wait for a pre-draw pass that yields a size.
    override suspend fun resolveSize(): Size = computeSize() ?: suspendCancellableCoroutine { continuation ->
        val viewTreeObserver = view.viewTreeObserver
        // The listener keeps this observer, so later removal targets the observer it was added to.
        val preDrawListener = PreDrawListener(this, viewTreeObserver, continuation)
        viewTreeObserver.addOnPreDrawListener(preDrawListener)

        // On cancellation the listener is removed, so a cancelled request leaves no callback
        // registered.
        continuation.invokeOnCancellation(PreDrawCancelHandler(this, viewTreeObserver, preDrawListener))
    }

    /**
     * Null as soon as either dimension can't be resolved yet; the caller then waits for a pre-draw
     * pass.
     */
    private fun computeSize(): Size? {
        // Without layout params only the view's current size is used.
        val width = resolveDimension(
            view.layoutParams?.width ?: -1,
            view.width,
            if (shouldSubtractPadding()) (view.paddingLeft + view.paddingRight) else 0
        ) ?: return null

        val height = resolveDimension(
            view.layoutParams?.height ?: -1,
            view.height,
            if (shouldSubtractPadding()) (view.paddingTop + view.paddingBottom) else 0
        ) ?: return null

        return Size(width, height)
    }

    /**
     * Undefined for WRAP_CONTENT, otherwise the layout size or else the view's size, both without
     * padding; null if neither is positive.
     */
    private fun resolveDimension(paramSize: Int, viewSize: Int, paddingSize: Int): Dimension? {
        if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return Dimension.Undefined
        }
        // A layout width of 200 with padding 16 + 16 gives Pixels(168); MATCH_PARENT (-1) falls
        // through to the measured size.
        val insetParamSize = paramSize - paddingSize
        if (insetParamSize > 0) {
            return Dimension.Pixels(insetParamSize)
        }
        val insetViewSize = viewSize - paddingSize
        if (insetViewSize > 0) {
            return Dimension.Pixels(insetViewSize)
        }
        // Null when neither value is positive after removing padding, such as before the first
        // layout.
        return null
    }

    private fun removePreDrawListener(
        viewTreeObserver: ViewTreeObserver,
        preDrawListener: ViewTreeObserver.OnPreDrawListener
    ) {
        // Fall back to the view's current observer if this one is no longer alive.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }
    }

    class PreDrawListener(
        private val view: ViewSizeResolver<View>,
        private val viewTreeObserver: ViewTreeObserver,
        private val continuation: CancellableContinuation<Size>
    ) : ViewTreeObserver.OnPreDrawListener {

        /**
         * The continuation may be resumed only once, so this guards against a second pre-draw pass
         * arriving before removal.
         */
        private var isResumed = false

        override fun onPreDraw(): Boolean {
            val size = view.computeSize()
            if (size != null) {
                // Removed before resuming, so later pre-draw passes stop recomputing the size.
                view.removePreDrawListener(viewTreeObserver, this)

                if (!isResumed) {
                    isResumed = true
                    continuation.resume(size)
                }
            }

            // Returning true lets the current draw proceed.
            return true
        }
    }

    class PreDrawCancelHandler(
        private val view: ViewSizeResolver<View>,
        private val viewTreeObserver: ViewTreeObserver,
        private val preDrawListener: ViewTreeObserver.OnPreDrawListener
    ) : (Throwable?) -> Unit {

        override fun invoke(cause: Throwable?) {
            view.removePreDrawListener(viewTreeObserver, preDrawListener)
        }
    }
}
