/*
 * Turns each paged Product into a row built in code, with no XML layout. onCreateViewHolder gets
 * its row from the shared holder factory, shaped by the grid flag, and onBindViewHolder fills the
 * row through bind. AMSProductListAdapter reuses both, passing its own second-line text. The DIFF
 * callback decides which rows the paging adapter rebinds when new PagingData arrives.
 */
package com.obvomex.baselibrary.custompost

import android.graphics.Color
import android.text.Html
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.Product
import coil.load

/**
 * Paged posts as rows (grid cells when [grid]) of image, title and date. A tap calls
 * onItem(post, true, position), a long press onItem(post, false, position).
 */
class AMSPostListAdapter(
    private val onItem: (Product, Boolean, Int) -> Unit,
    private val grid: Boolean
) : PagingDataAdapter<Product, AMSPostListAdapter.Holder>(DIFF) {

    /** A row of image, title and a second text line. */
    class Holder(val row: LinearLayout, val image: ImageView, val title: TextView, val subtitle: TextView) :
        RecyclerView.ViewHolder(row)

    /**
     * The grid flag is fixed at construction, so all rows of one adapter share one shape, and
     * switching layout needs a new adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = holder(parent, grid)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * getItem gives null for a placeholder that is not loaded yet; that holder is then left
         * untouched.
         */
        val post = getItem(position) ?: return
        /**
         * For posts, the second text line is the post's priceHtml, set as plain text.
         */
        bind(holder, post, post.priceHtml, position, onItem)
    }

    companion object {
        /** Items are the same when their ids (kept in description) are. */
        val DIFF = object : DiffUtil.ItemCallback<Product>() {
            // Identity goes only by description and equal contents only by name, so a change to
            // the thumbnail or the second line alone does not rebind a row.
            override fun areItemsTheSame(oldItem: Product, newItem: Product) = oldItem.description == newItem.description
            override fun areContentsTheSame(oldItem: Product, newItem: Product) = oldItem.name == newItem.name
        }

        fun holder(parent: ViewGroup, grid: Boolean): Holder {
            val context = parent.context
            // density turns dp into pixels. At 2.0, the 8 dp padding becomes 16 px and the grid
            // image 240 px tall. At 1.5, 8 dp gives 12 px.
            val dp = context.resources.displayMetrics.density
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            val title = TextView(context).apply { setTextColor(Color.rgb(26, 26, 26)); maxLines = 2 }
            val subtitle = TextView(context).apply { setTextColor(Color.GRAY) }
            val text = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding((8 * dp).toInt(), (8 * dp).toInt(), (8 * dp).toInt(), (8 * dp).toInt())
                addView(title)
                addView(subtitle)
            }
            val row = LinearLayout(context).apply {
                orientation = if (grid) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
                setBackgroundColor(Color.WHITE)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { setMargins((4 * dp).toInt(), (4 * dp).toInt(), (4 * dp).toInt(), (4 * dp).toInt()) }
                // In the grid, the image sits above the text at full width and 120 dp tall. In the
                // list, it sits left of the text at 110 by 80 dp.
                if (grid) addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (120 * dp).toInt()))
                else addView(image, LinearLayout.LayoutParams((110 * dp).toInt(), (80 * dp).toInt()))
                addView(text)
            }
            return Holder(row, image, title, subtitle)
        }

        fun bind(holder: Holder, item: Product, subtitle: String?, position: Int, onItem: (Product, Boolean, Int) -> Unit) {
            holder.title.text = Html.fromHtml(item.name.orEmpty(), Html.FROM_HTML_MODE_COMPACT)
            holder.subtitle.text = subtitle.orEmpty()
            holder.image.load(item.thumbnailUrl)
            holder.row.setOnClickListener { onItem(item, true, position) }
            // Returning true consumes the long press, so no click follows it.
            holder.row.setOnLongClickListener { onItem(item, false, position); true }
        }
    }
}
