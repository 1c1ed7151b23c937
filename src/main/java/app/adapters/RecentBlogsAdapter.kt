/*
 * Shows recent blog entries as cards in a list. Each card's button color comes from a shared
 * Style, and each card has a rounded featured image, an HTML title and a formatted date.
 * onBindViewHolder hands every holder the same style and callback with the entry at that position.
 * bind sets colors first, then enqueues the image request, then sets the text, and finally
 * attaches a MultiActionClickListener to the card. The image arrives asynchronously after bind
 * returns.
 */
package app.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LayoutItemRecentBlogsBinding
import app.lib.kotlin.toChatColorConfig
import ads.ShopUtils
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.Style
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

class RecentBlogsAdapter(
    private val blogs: List<Value>,
    private val style: Style,
    private val onBlogSelected: (Value) -> Unit
) : RecyclerView.Adapter<RecentBlogsAdapter.RecentBlogViewHolder>() {

    override fun getItemCount(): Int {
        return blogs.size
    }

    override fun onBindViewHolder(holder: RecentBlogViewHolder, position: Int) {
        holder.bind(
            blogs[position],
            style,
            onBlogSelected
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentBlogViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_item_recent_blogs,
            parent,
            false
        )

        return RecentBlogViewHolder(LayoutItemRecentBlogsBinding.bind(view))
    }

    class RecentBlogViewHolder(val binding: LayoutItemRecentBlogsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            private val VIEW_TYPE = 0
        }

        fun bind(
            recentBlog: Value,
            style: Style,
            onBlogSelected: (Value) -> Unit
        ) {
            // Without a color object, a non-empty color string is set as the card background and
            // an empty or null one is skipped. With an object, its app_data must be non-null,
            // because the !! throws otherwise. It is converted and applied to compView instead.
            if (style.section_button_color_object == null) {
                if (!style.section_button_color.isNullOrEmpty()) {
                    binding.cardView.setCardBackgroundColor(
                        ColorStateList.valueOf(
                            Color.parseColor(
                                style.section_button_color
                            )
                        )
                    )
                }
            } else {
                binding.compView.setChatColors(style.section_button_color_object.app_data!!.toChatColorConfig())
            }

            // With no image URL a request without data is made, which clears any image a reused
            // holder still shows.
            if (!recentBlog.featured_image_src.isNullOrEmpty()) {
                val imageLoader = binding.ivRecentBlog.context.imageLoader
                // The placeholder shows until the load ends. The transformation rounds all four
                // corners of the loaded bitmap by 10 pixels each, and the placeholder is not
                // transformed.
                val request = ImageRequest.Builder(binding.ivRecentBlog.context)
                    .data(recentBlog.featured_image_src)
                    .target(binding.ivRecentBlog)
                    .placeholder(R.drawable.img_placeholder)
                    .transformations(
                        listOf(
                            RoundedCornersTransformation(
                                10f,
                                10f,
                                10f,
                                10f
                            )
                        )
                    )
                    .build()
                imageLoader.enqueue(request)
            } else {
                binding.ivRecentBlog.context.imageLoader.enqueue(
                    ImageRequest.Builder(binding.ivRecentBlog.context)
                        .data(null)
                        .target(binding.ivRecentBlog)
                        .build()
                )
            }
            // A null rendered title becomes an empty string, and toString keeps only the plain
            // text of the HTML.
            binding.tvRecentBlogTitle.text = Html.fromHtml(
                recentBlog.title.rendered ?: "",
                Html.FROM_HTML_MODE_LEGACY
            ).toString()

            // The date is formatted by ShopUtils.formatDate with the "d MMM yyyy" pattern: day
            // without padding, short month name, four-digit year.
            binding.tvRecentBlogDate.text =
                ShopUtils.formatDate(recentBlog.date, "d MMM yyyy")
            // The click is attached to cardView, so the whole card responds. The listener holds
            // the entry and the callback, and bind never calls the callback directly.
            binding.cardView.setOnClickListener(
                MultiActionClickListener(
                    1,
                    onBlogSelected,
                    recentBlog
                )
            )
        }
    }
}
