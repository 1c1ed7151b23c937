package app.ui

import android.widget.ImageView
import h6.f_2
import h6.o_2

/**
 * Callback when the image request finishes.
 */
class ImageHeightAdjuster(private val view: ImageView) : f_2.b_2 {
    override fun b(request: f_2, result: o_2) {
        // Makes the view at least as tall as it is wide.
        view.minimumHeight = view.width
    }
}
