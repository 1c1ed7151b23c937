/*
 * Binds one image to a list item view. It loads the image's src with the context's shared Coil
 * image loader into the item's product image view.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import coil.ImageLoader
import coil.imageLoader
import coil.request.ImageRequest
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.Image

object ProductImageBinder : (Int, Image, List<*>, View) -> Unit {
    override fun invoke(position: Int, image: Image, images: List<*>, view: View) {
        // The item view must contain iv_product, because the !! throws if the view is missing.
        val imageView = view.findViewById<ImageView>(R.id.iv_product)!!
        val url = image.src
        val imageLoader: ImageLoader = imageView.context.imageLoader
        val builder: ImageRequest.Builder = ImageRequest.Builder(imageView.context).data(url)
        builder.target(imageView)
        builder.listener(ImageHeightAdjuster(imageView))
        // enqueue loads the image asynchronously, so the image appears after this method has
        // returned.
        imageLoader.enqueue(builder.build())
    }
}
