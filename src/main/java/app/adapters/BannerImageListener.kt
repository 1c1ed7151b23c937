/*
 * After a successful Coil load, sets the holder's banner image minimum and maximum height to 0.568
 * of its width, so a width of 1000 gives 568.
 */
package app.adapters

import coil.request.ImageRequest
import coil.request.SuccessResult

class BannerImageListener(private val holder: BlogBannerAdapter.BlogBannerViewHolder) :
    ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        holder.binding.ivBlog.minimumHeight = (0.568 * holder.binding.ivBlog.width).toInt()
        holder.binding.ivBlog.maxHeight = (0.568 * holder.binding.ivBlog.width).toInt()
    }
}
