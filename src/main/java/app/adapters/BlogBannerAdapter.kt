/*
 * Shows a list of blog entries as banner rows. onCreateViewHolder inflates the banner layout and
 * wraps it in a binding, and onBindViewHolder passes the entry at each position to the holder's
 * bind. bind loads the featured image, fills in the title and date, and wires up the row click.
 * The image request carries a BannerImageListener built from the holder, so the banner's height is
 * set only after a load succeeds.
 */
package app.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BlogBannerBinding
import ads.ShopUtils
import coil.imageLoader
import coil.request.ImageRequest
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import sidemenu.SubTitleClickListener

class BlogBannerAdapter(
    private val blogs: List<Value>,
    private val onBlogSelected: (Value) -> Unit
) :
    RecyclerView.Adapter<BlogBannerAdapter.BlogBannerViewHolder>() {

    override fun getItemCount() = blogs.size

    override fun onBindViewHolder(holder: BlogBannerViewHolder, position: Int) {
        holder.bind(blogs.get(position), onBlogSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogBannerViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_blog_banner, parent, false)
        return BlogBannerViewHolder(BlogBannerBinding.bind(view))
    }

    class BlogBannerViewHolder(val binding: BlogBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            private val VIEW_TYPE = 0
        }

        fun bind(
            blog: Value,
            onBlogSelected: (Value) -> Unit
        ) {
            // The request is enqueued rather than run in place, so the image arrives after bind
            // returns, while the title and date below are set at once.
            val imageLoader = binding.ivBlog.context.imageLoader
            val request = ImageRequest.Builder(binding.ivBlog.context)
                .data(blog.featured_image_src)
                .target(binding.ivBlog)
                .placeholder(R.drawable.img_placeholder)
                .listener(BannerImageListener(this))
                .placeholder(R.drawable.img_placeholder)
                .build()
            imageLoader.enqueue(request)
            // The title is HTML. A null rendered title becomes an empty string, and toString drops
            // all styling, so only plain text reaches the view.
            binding.tvBlogTitle.text = Html.fromHtml(
                blog.title.rendered ?: "",
                Html.FROM_HTML_MODE_LEGACY
            ).toString()
            binding.tvBlogDate.text =
                ShopUtils.formatDate(blog.date, "d MMM yyyy")
            val clickListener = SubTitleClickListener(2, onBlogSelected, blog)
            binding.layout.setOnClickListener(clickListener)
        }
    }
}
