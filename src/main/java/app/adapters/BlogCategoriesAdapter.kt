/*
 * Shows blog categories as cards whose text color, background and corner shape come from a shared
 * Style object. Every holder gets the same style and the adapter's context, and bind applies them
 * to each card. Text and background each prefer the color object's app_data and fall back to a
 * plain color string. Clicks go through a BlogClickListener that holds the two-string callback and
 * the category entry.
 */
package app.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LayoutItemBlogCategoriesBinding
import app.lib.kotlin.toChatColorConfig
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.Style
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

class BlogCategoriesAdapter(
    private val context: Context,
    private val blogs: ArrayList<Value>,
    private val style: Style,
    private val onBlogSelected: (String, String) -> Unit
) : RecyclerView.Adapter<BlogCategoriesAdapter.BlogCategoriesViewHolder>() {

    override fun getItemCount(): Int {
        return blogs.size
    }

    override fun onBindViewHolder(holder: BlogCategoriesViewHolder, position: Int) {

        // The adapter's context is used in bind only for display metrics when the corner radius is
        // converted from dp to pixels.
        holder.bind(
            context,
            blogs[position],
            style,
            onBlogSelected,
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogCategoriesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_item_blog_categories,
            parent,
            false
        )
        return BlogCategoriesViewHolder(LayoutItemBlogCategoriesBinding.bind(view))
    }

    class BlogCategoriesViewHolder(val binding: LayoutItemBlogCategoriesBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            context: Context,
            blog: Value,
            style: Style,
            onBlogSelected: (String, String) -> Unit,
        ) {
            binding.tvCategory.text = Html.fromHtml(
                blog.name ?: "",
                Html.FROM_HTML_MODE_LEGACY
            ).toString()
            // Without a color object the text color comes from the string. A null or empty string
            // is skipped, as the background branch does.
            if (style.blog_categories_text_color_object?.app_data == null) {
                // The string must be a format Color.parseColor accepts, such as a #RRGGBB hex
                // value, or parsing throws.
                if (!style.blog_categories_text_color.isNullOrEmpty()) binding.tvCategory.setTextColor(
                    Color.parseColor(
                        style.blog_categories_text_color ?: ""
                    )
                )
            } else {
                // Only the first color's hex is used, and a null hex falls back to black. An empty
                // or null list leaves the text color unchanged.
                if (!style.blog_categories_text_color_object.app_data.colors.isNullOrEmpty()) {
                    binding.tvCategory.setTextColor(
                        Color.parseColor(
                            style.blog_categories_text_color_object.app_data.colors[0].hex
                                ?: "#000000"
                        )
                    )
                }
            }
            // Without an object, the string color is painted on cvImage as a card background. With
            // an object that has colors, the whole color list is converted and set on
            // acvCategoryBg, a different view.
            if (style.blog_categories_bg_color_object?.app_data == null) {
                if (!style.blog_categories_bg_color.isNullOrEmpty()) {
                    binding.cvImage.setCardBackgroundColor(
                        ColorStateList.valueOf(
                            Color.parseColor(
                                style.blog_categories_bg_color
                            )
                        )
                    )
                }
            } else {
                if (!style.blog_categories_bg_color_object.app_data.colors.isNullOrEmpty()) {
                    val appData: com.obvomex.baselibrary.model.ChatColorConfig =
                        style.blog_categories_bg_color_object.app_data.toChatColorConfig()
                    binding.acvCategoryBg.setChatColors(appData)
                }
            }

            // Each shape maps to a radius in dp converted to pixels, so 10 dp on a screen of
            // density 2.0 gives 20 px. Any other shape value leaves the radius as it already is.
            when (style.blog_categories_shape) {
                "circular_corner" -> {
                    binding.cvImage.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        100F,
                        context.resources?.displayMetrics
                    )
                }
                "sharp_corner" -> {
                    binding.cvImage.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        0F,
                        context.resources?.displayMetrics
                    )
                }
                "round_corner" -> {
                    binding.cvImage.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10F,
                        context.resources?.displayMetrics
                    )
                }
            }
            val clickListener = BlogClickListener(onBlogSelected, blog)
            binding.layout.setOnClickListener(clickListener)
        }
    }
}
