package app.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ads.ShopUtils
import app.theme.ImageUtils
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.postsData.PostsDataItem

/**
 * Paged blog posts as list or grid rows. Items arrive untyped from the search paging source and
 * are read as [PostsDataItem]; the publish date shows only when [showDate] is set.
 */
class PostsAdapter(
    private val context: Context,
    private val isGrid: Boolean,
    private val showDate: Boolean,
    private val onPostSelected: (PostsDataItem) -> Unit
) : PagingDataAdapter<Any, PostsAdapter.PostViewHolder>(PostDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val layout = if (isGrid) R.layout.menu_post_grid else R.layout.menu_post_list
        return PostViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        // getItem gives null for a placeholder, and the row is then left as it was. Items that are
        // not PostsDataItem are converted first.
        val post = toPost(getItem(position) ?: return)
        // Titles come HTML-encoded, so they are parsed rather than shown raw.
        holder.title.text = Html.fromHtml(post.title.rendered, Html.FROM_HTML_MODE_COMPACT)
        holder.star.visibility = if (post.sticky) View.VISIBLE else View.GONE
        if (!post.featured_image_src.isNullOrEmpty()) {
            ImageUtils.loadImageWithShimmer(context, post.featured_image_src, holder.image, 0)
        } else {
            // Rows are recycled, so clearing the image stops the previous post's picture from
            // staying on a post that has none.
            holder.image.setImageDrawable(null)
        }
        if (showDate) {
            holder.date.visibility = View.VISIBLE
            holder.date.text = ShopUtils.formatDate(post.date, "d MMM yyyy")
        } else {
            holder.date.visibility = View.GONE
        }
        // Set on every bind so a recycled row opens the post it now shows.
        holder.itemView.setOnClickListener(PostClickListener(onPostSelected, post))
    }

    class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.postDescView)
        val date: TextView = itemView.findViewById(R.id.postDateView)
        val image: ImageView = itemView.findViewById(R.id.postImageView)
        val star: ImageView = itemView.findViewById(R.id.img_post_star)
    }

    companion object {
        private val gson = Gson()

        /**
         * Typed items pass through unchanged. Anything else is written to a JSON tree and read
         * back as PostsDataItem on every call, including each diff comparison.
         */
        fun toPost(item: Any): PostsDataItem =
            item as? PostsDataItem ?: gson.fromJson(gson.toJsonTree(item), PostsDataItem::class.java)

        private val PostDiff = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = toPost(oldItem).id == toPost(newItem).id

            // Contents are compared with the items' own equals, which the lint check flags for
            // Any.
            @Suppress("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
