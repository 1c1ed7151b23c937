/*
 * Shows blog categories as a list of cards, each titled with the category's name and styled from
 * one shared Style. Every bind reads that style again and applies text colour, then background,
 * then corner shape, each only when it is set. A recycled row therefore keeps any value that is
 * not overwritten. Tapping a row passes the category's id and name to the callback the caller
 * supplied.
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

import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.Style
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

import app.config.AppConfigHolder
import app.databinding.ItemBlogCategoriesBinding

class BlogCategoriesAdapter2(
    private val context: Context,
    private val blogs: List<Value>,
    private val style: Style,
    private val onBlogSelected: (String, String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class BlogViewHolder(val binding: ItemBlogCategoriesBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    override fun getItemCount(): Int = blogs.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only BlogViewHolder, whatever the view
        // type.
        val blogViewHolder = holder as BlogViewHolder
        val blog = blogs[position]

        // HTML in the name is rendered and then flattened to plain text, so tags are dropped and
        // entities show as their characters; a null name gives an empty title.
        blogViewHolder.binding.title.text =
            Html.fromHtml(blog.name.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString()
        // A colour object with app data wins over the plain colour string; with no object, a
        // non-empty string must be a valid colour or parseColor throws, and an empty one is skipped.
        if (style?.blog_categories_text_color_object?.app_data == null) {
            if (style?.blog_categories_text_color.isNullOrEmpty() == false) blogViewHolder.binding.title.setTextColor(
                Color.parseColor(
                    style?.blog_categories_text_color.orEmpty()
                )
            )
        } else {
            // When colour app data is present but its colour list is empty or null, the text
            // colour is left as it is. Otherwise the first entry's hex is used, or black when that
            // hex is null.
            if (style?.blog_categories_text_color_object?.app_data?.colors?.isNotEmpty() == true) {
                val premiumFont =
                    style?.blog_categories_text_color_object?.app_data?.colors?.get(0)?.hex
                        ?: "#000000"
                blogViewHolder.binding.title.setTextColor(
                    Color.parseColor(
                        premiumFont
                    )
                )
            }
        }

        // Background uses the same precedence as the text, but the two cases style different
        // views: a plain colour string tints the image card, while app data with at least one
        // colour becomes a gradient from AppConfigHolder that is set on categoryBg.
        if (style?.blog_categories_bg_color_object?.app_data == null) {
            if (style?.blog_categories_bg_color.isNullOrEmpty() == false) blogViewHolder.binding.image.setCardBackgroundColor(
                ColorStateList.valueOf(
                    Color.parseColor(
                        style?.blog_categories_bg_color.orEmpty()
                    )
                )
            )
        } else {
            if (style?.blog_categories_bg_color_object?.app_data?.colors?.isNotEmpty() == true) {
                val gradientConfig =
                    AppConfigHolder.buildGradientConfig(style?.blog_categories_bg_color_object?.app_data)

                blogViewHolder.binding.categoryBg.setChatColors(gradientConfig)
            }
        }

        //shape
        if (style?.blog_categories_shape == "round_corner") {
            // Radius is converted from dp to pixels using the display density; at density 2.0 the
            // 10 dp round corner becomes 20 px.
            blogViewHolder.binding.image.radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                context.resources?.displayMetrics
            )
        } else if (style?.blog_categories_shape == "sharp_corner") {
            blogViewHolder.binding.image.radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0f,
                context.resources?.displayMetrics
            )
        } else if (style?.blog_categories_shape == "circular_corner") {
            // circular_corner uses a 100 dp radius. A shape value other than these three names
            // leaves the card's current radius unchanged.
            blogViewHolder.binding.image.radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                100f,
                context.resources?.displayMetrics
            )
        }

        // The listener is replaced on every bind and captures this row's blog, so a recycled view
        // reports the item it now shows; a null name is sent as an empty string.
        blogViewHolder.binding.container.setOnClickListener {
            onBlogSelected(
                blog.id.toString(), blog.name ?: ""
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_item_blog_categories_columns_1,
            parent, false
        )
        // The view is inflated without attaching it to parent because RecyclerView adds it itself;
        // bind requires the layout to hold the views the binding class expects.
        return BlogViewHolder(ItemBlogCategoriesBinding.bind(inflater))
    }
}
