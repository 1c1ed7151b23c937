/*
 * Acts as a Coil listener for a product photo row and ends the shimmer loading effect once the
 * image request finishes, whether it succeeds or fails. On error it also loads the img_placeholder
 * drawable into the same ImageView with a new request.
 */
package app.adapters

import android.view.View

import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.obdaria.moviesmafia.R

class ShimmerImageListener(val holder: ProductPhotoAdapter.ProductPhotoViewHolder) : ImageRequest.Listener {

    override fun onError(request: ImageRequest, result: ErrorResult) {
        holder.binding.shimmerViewContainer.stopShimmer()
        holder.binding.shimmerViewContainer.visibility = View.GONE

        // Show the placeholder image instead of the failed one
        holder.binding.run {
            // The placeholder request has no listener attached, so its result never calls back
            // into this class.
            ivProduct.context.imageLoader
                .enqueue(
                    ImageRequest.Builder(ivProduct.context)
                        .data(R.drawable.img_placeholder)
                        .target(ivProduct)
                        .build()
                )
        }
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        holder.binding.shimmerViewContainer.stopShimmer()
        holder.binding.shimmerViewContainer.visibility = View.GONE
    }
}
