/*
 * Shows product detail photos in a list. Each bound row shows a shimmer and sizes the image from
 * the theme's product settings. It then loads the photo with Coil and reports clicks with the row
 * position and the full image list. Layout ratio and scale type are decided on every bind from
 * DefaultData, because holders are reused for other images. The ratio goes through a ConstraintSet
 * that is cloned from the row's layout, changed, then written back.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LayoutItemProductDetailPhotoBinding
import app.pages.ItemClickListener
import coil.imageLoader
import coil.request.ImageRequest
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.Image
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData

class ProductPhotoAdapter(
    private val context: Context,
    private var imageList: ArrayList<Image>,
    private val defaultData: DefaultData,
    private val onImageClicked: (Int, ArrayList<Image>) -> Unit
) :
    RecyclerView.Adapter<ProductPhotoAdapter.ProductPhotoViewHolder>() {

    override fun getItemCount() = imageList.size

    override fun onBindViewHolder(holder: ProductPhotoViewHolder, position: Int) {
        // The full list is passed along with the position, so the click listener can report which
        // image was tapped out of the whole set.
        holder.bind(
            context,
            imageList[position],
            position,
            imageList,
            defaultData,
            onImageClicked
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductPhotoViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_product_detail_photo,
                parent,
                false
            )
        // The view is wrapped by LayoutItemProductDetailPhotoBinding.bind, so the layout must hold every view the
        // holder touches.
        return ProductPhotoViewHolder(LayoutItemProductDetailPhotoBinding.bind(view))
    }

    class ProductPhotoViewHolder(val binding: LayoutItemProductDetailPhotoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            const val VIEW_TYPE = 0
        }

        fun bind(
            context: Context,
            image: Image,
            position: Int,
            list: ArrayList<Image>,
            defaultData: DefaultData,
            onImageClicked: (Int, ArrayList<Image>) -> Unit
        ) {
            // The shimmer is made visible and restarted on each bind, since a reused holder may
            // have had it hidden or stopped.
            binding.shimmerViewContainer.visibility=View.VISIBLE
            binding.shimmerViewContainer.startShimmer()
            // clone copies the layout's current constraints. Only applyTo later writes the changed
            // ratio back, so without it the setDimensionRatio calls have no effect.
            val set = ConstraintSet()
            set.clone(binding.constraintLayout)
            // A null ratio gives 1:1, a non-empty value such as "16:9" is used as given, and an
            // empty value also gives 1:1.
            if (defaultData.theme?.app_settings?.product_settings?.image_ratio_on_detail_page == null) {
                set.setDimensionRatio(
                    binding.ivProduct.id,
                    "1:1"
                )

            } else if (defaultData.theme?.app_settings?.product_settings?.image_ratio_on_detail_page != null && defaultData.theme?.app_settings?.product_settings?.image_ratio_on_detail_page!!.isNotEmpty()) {
                set.setDimensionRatio(
                    binding.ivProduct.id,
                    defaultData.theme?.app_settings?.product_settings?.image_ratio_on_detail_page

                )

            } else {
                set.setDimensionRatio(
                    binding.ivProduct.id,
                    "1:1"
                )
            }
            set.applyTo(binding.constraintLayout)
            // Center crop is used only when the setting's toInt() equals 1. A null setting, or any
            // other value such as 0, gives FIT_CENTER.
            if (defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_detail_page == null) {
                binding.ivProduct.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                if (defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_detail_page!!.toInt() == 1) {
                    binding.ivProduct.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    binding.ivProduct.scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
            val imageLoader = binding.ivProduct.context.imageLoader
            // An empty src loads the placeholder itself and attaches no listener, so
            // ShimmerImageListener runs only for real URLs.
            if (image.src.isEmpty()) {
                val request = ImageRequest.Builder(binding.ivProduct.context)
                    .data(R.drawable.img_placeholder)
                    .target(binding.ivProduct)
                    .build()
                imageLoader.enqueue(request)
            } else {
                val request = ImageRequest.Builder(binding.ivProduct.context)
                    .data(image.src).target(binding.ivProduct)
                    .placeholder(R.drawable.img_placeholder)
                    .listener(ShimmerImageListener(this)).build()
                imageLoader.enqueue(request)
            }

            // The position is captured at bind time and handed to ItemClickListener together with
            // the callback and the list.
            binding.ivProduct.setOnClickListener(
                ItemClickListener(
                    onImageClicked,
                    position,
                    list
                )
            )
        }
    }

}
