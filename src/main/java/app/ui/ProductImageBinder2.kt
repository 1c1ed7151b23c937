/*
 * Binds one gallery image into an item view. It loads the image's thumbnail into the iv_product
 * view through Coil's image loader and makes a tap on it open PageTabClickListener at this
 * position.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.Image

class ProductImageBinder2(private val owner: GalleryFragment) : (Int, Image, List<Image?>, View) -> Unit {
    override fun invoke(position: Int, image: Image, list: List<Image?>, view: View) {
        // The !! throws if the item layout has no iv_product view.
        view.findViewById<ImageView>(R.id.iv_product)!!.apply productImage@{
            context.imageLoader.enqueue(ImageRequest.Builder(context).apply {
                data(image.thumbnail)
                // The labelled this is needed because inside the builder's apply block plain this
                // is the builder, not the image view.
                target(this@productImage)
            }.build())
            // The listener gets the position and the whole list, not just this image.
            setOnClickListener(PageTabClickListener(owner, position, list))
        }
    }
}
