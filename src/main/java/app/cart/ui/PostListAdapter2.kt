/*
 * Paged RecyclerView adapter that shows Products as grid or list rows, with the choice fixed at
 * construction. PagingDataAdapter supplies items through getItem and diffs pages with
 * PostDiffCallback. onCreateViewHolder inflates the chosen layout into a PostViewHolder, and
 * onBindViewHolder fills it with the HTML-rendered name, the thumbnail, an availability star and,
 * when showPrice is set, the sku reformatted as a date. The click callback is kept in the public
 * mListener.
 */
package app.cart.ui

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obdaria.moviesmafia.R
import app.theme.ImageUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import androidx.paging.PagingDataAdapter
import app.lib.kotlin.AppUtils

internal class PostListAdapter2(context: Context, isGrid: Boolean, onItemClick: (Product) -> Unit) :
    PagingDataAdapter<Product, RecyclerView.ViewHolder>(PostDiffCallback) {
    /**
     * Stored from the constructor and dereferenced with !! when loading images.
     */
    private var context: Context? = null
    var mListener: ((Product) -> Unit)? = null
    private var isGrid: Boolean = false

    init {
        this.context = context
        mListener = onItemClick
        this.isGrid = isGrid
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        // isGrid is fixed after init, so every row gets the same layout and viewType is unused.
        if (isGrid) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.menu_post_grid, parent, false)
            viewHolder = PostViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.menu_post_list, parent, false)
            viewHolder = PostViewHolder(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = viewHolder as PostViewHolder
        val currentPostItem = getItem(position) as Product

        // Built anew on each bind so a recycled row reports the item it now shows.
        holder.gridItem.setOnClickListener(DashboardClickListener(0, this, currentPostItem))

        // A null name leaves the view's old text; otherwise the name's HTML is rendered as spans.
        if (currentPostItem.name != null) {
            val htmlAsSpanned = Html.fromHtml(
                currentPostItem.name!!,
                Html.FROM_HTML_MODE_COMPACT
            )
            holder.description.setText(htmlAsSpanned)
        }

        val imageUrl = currentPostItem.thumbnailUrl
        AppUtils.error("Base Library", "ImageUrl ------ $imageUrl")
        // Clearing the drawable stops a recycled row from keeping the previous item's image.
        if (imageUrl != null) {
            ImageUtils.loadImageWithShimmer(context!!, imageUrl, holder.image, 0)
        } else {
            holder.image.setImageDrawable(null)
        }

        if (currentPostItem.available) {
            holder.starIcon.setVisibility(View.VISIBLE)
        } else {
            holder.starIcon.setVisibility(View.GONE)
        }

        // sku is reformatted as a date; if it is null, empty or unparseable, it is shown
        // unchanged.
        if (currentPostItem.showPrice) {
            try {
                var dateString = currentPostItem.sku
                if (dateString != null && !dateString.isEmpty()) {
                    try {
                        // Pattern letter Z takes an offset like +0000, so Z in the string is
                        // replaced first; output is day, short month, year and a trailing space,
                        // in the default locale.
                        val formatSource = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                        val formatTarget: DateFormat =
                            SimpleDateFormat("d MMM yyyy ")
                        val date: Date? = formatSource.parse(dateString.replace("Z", "+0000"))

                        dateString = if (date != null) formatTarget.format(date) else null
                    } catch (e: Exception) {
                        // Fallback without milliseconds: parse ignores text after the seconds, so
                        // the offset is dropped and the time is read in the default zone.
                        try {
                            val formatSource =
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            val formatTarget: DateFormat =
                                SimpleDateFormat("d MMM yyyy ")
                            val date: Date? = formatSource.parse(dateString!!.replace("Z", "+0000"))

                            dateString = if (date != null) formatTarget.format(date) else null
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
                holder.date.setVisibility(View.VISIBLE)
                holder.date.setText(dateString)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            holder.date.setVisibility(View.GONE)
        }
    }


    class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var description: TextView
        var date: TextView
        var image: ImageView
        var gridItem: RelativeLayout
        var starIcon: ImageView

        init {
            description = itemView.findViewById<TextView>(R.id.postDescView)
            date = itemView.findViewById<TextView>(R.id.postDateView)
            image = itemView.findViewById<ImageView>(R.id.postImageView)
            gridItem = itemView.findViewById<RelativeLayout>(R.id.grid_view_items)
            starIcon = itemView.findViewById<ImageView>(R.id.img_post_star)
        }
    }

    companion object {
        /**
         * Rows match when descriptions are equal, so products sharing one are treated as the same
         * row; contents compare with Product.equals.
         */
        private val PostDiffCallback: DiffUtil.ItemCallback<Product> =
            object : DiffUtil.ItemCallback<Product>() {
                override fun areItemsTheSame(
                    oldProduct: Product,
                    newProduct: Product
                ): Boolean {
                    return oldProduct.description == newProduct.description
                }

                override fun areContentsTheSame(
                    oldProduct: Product,
                    newProduct: Product
                ): Boolean {
                    return oldProduct == newProduct
                }
            }
    }
}
