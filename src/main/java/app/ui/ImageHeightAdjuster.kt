/*
 * After a successful image load, sets the view's minimum height to its current width.
 */
package app.ui

import android.widget.ImageView
import coil.request.ImageRequest
import coil.request.SuccessResult

class ImageHeightAdjuster(private val view: ImageView) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        view.minimumHeight = view.width
    }
}
