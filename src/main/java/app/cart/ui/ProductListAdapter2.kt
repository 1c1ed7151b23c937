/*
 * Paged RecyclerView adapter that binds each Product to one list-row layout and uses the DIFF
 * callback from AMSPostListAdapter to compare pages. onCreateViewHolder inflates the row and
 * caches its views in a ProductViewHolder. onBindViewHolder then sets the row and cart click
 * listeners, renders the name as HTML, toggles the star from availability and sizes the image from
 * the product's aspect ratio.
 */
package app.cart.ui

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.obdaria.moviesmafia.R
import androidx.paging.PagingDataAdapter
import com.obvomex.baselibrary.custompost.AMSPostListAdapter

/*
 * Adapter class to bind product data and listener to views in xml layout using RecyclerView
 * Product is the model class
 */
class ProductListAdapter2 protected constructor() : PagingDataAdapter<Product, RecyclerView.ViewHolder>(AMSPostListAdapter.DIFF) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.menu_product_list, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder: ProductViewHolder = viewHolder as ProductViewHolder
        val currentPostItem = getItem(position) as Product

        // Listeners are rebuilt on each bind so a recycled row points at the item it now displays.
        holder.gridItem.setOnClickListener(ProductClickListener(0, this, currentPostItem))


        // A null name leaves the previous text in place; otherwise the HTML name is shown as
        // spanned text.
        if (currentPostItem.name != null) {
            val htmlAsSpanned = Html.fromHtml(
                currentPostItem.name!!,
                Html.FROM_HTML_MODE_COMPACT
            )
            holder.description.setText(htmlAsSpanned)
        }

        // The star shows only for available products; GONE also removes its space from the layout.
        if (currentPostItem.available) {
            holder.starIcon.setVisibility(View.VISIBLE)
        } else {
            holder.starIcon.setVisibility(View.GONE)
        }
        holder.cartLayout.setOnClickListener( CartClickListener())


        // Setting Aspect ratio for post images
        val constraintSet = ConstraintSet()
        // Cloning copies the container's existing constraints, so only the image ratio changes
        // when the set is applied back.
        constraintSet.clone(holder.productImageContainer)
        // Ratio strings follow ConstraintLayout's width:height form, such as 16:9. An empty string
        // falls back to a square 1:1, which also resets a recycled row that had another ratio.
        if (currentPostItem.aspectRatio.isNotEmpty()) {
            constraintSet.setDimensionRatio(holder.image!!.id, currentPostItem.aspectRatio)
        } else {
            constraintSet.setDimensionRatio(holder.image!!.id, "1:1")
        }
        // applyTo applies the edited constraints to the container's children; without it the ratio
        // change has no effect.
        constraintSet.applyTo(holder.productImageContainer)
    }


    /**
     * Looks up every child view once when the holder is made, so binding reuses the references
     * instead of searching the row again.
     */
    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var description: TextView
        var date: TextView
        var image: ImageView
        var card: CardView
        var productImageContainer: ConstraintLayout
        var gridItem: RelativeLayout
        var starIcon: ImageView
        var stock: TextView
        var cartLayout: RelativeLayout
        var ratingcount: TextView
        var ratingbar: RatingBar
        var iv_add: ImageView
        var iv_minus: ImageView
        var iv_plus: ImageView
        var iv_cart: TextView
        var cv_percent: CardView
        var tv_discount_percent: TextView

        init {
            description = itemView.findViewById<TextView>(R.id.postDescView)
            date = itemView.findViewById<TextView>(R.id.postDateView)
            image = itemView.findViewById<ImageView>(R.id.postImageView)
            card = itemView.findViewById<CardView>(R.id.postCardView)
            productImageContainer = itemView.findViewById<ConstraintLayout>(R.id.cl_product_image)
            gridItem = itemView.findViewById<RelativeLayout>(R.id.grid_view_items)
            starIcon = itemView.findViewById<ImageView>(R.id.img_post_star)
            stock = itemView.findViewById<TextView>(R.id.tv_stock)
            cartLayout = itemView.findViewById<RelativeLayout>(R.id.rl_cart)
            ratingcount = itemView.findViewById<TextView>(R.id.tv_rating_count)
            ratingbar = itemView.findViewById<RatingBar>(R.id.rb_product_rating)
            iv_add = itemView.findViewById<ImageView>(R.id.iv_add_to_cart)
            iv_minus = itemView.findViewById<ImageView>(R.id.iv_minus)
            iv_plus = itemView.findViewById<ImageView>(R.id.iv_plus)
            iv_cart = itemView.findViewById<TextView>(R.id.tv_cart)
            cv_percent = itemView.findViewById<CardView>(R.id.cv_post_percentage)
            tv_discount_percent = itemView.findViewById<TextView>(R.id.tv_discount_percent)
        }
    }
}
