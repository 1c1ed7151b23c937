/*
 * Renders product categories as cards in a RecyclerView, and one Style object shared by every row
 * decides how they look. onBindViewHolder passes each Value to the configureUiState extension.
 * That extension chooses an image or text card from product_categories_type and applies text and
 * background colours, preferring a colour object's first colour over the plain hex string. It then
 * sets the corner radius from product_categories_shape and wires the click to onProductSelected
 * with the category's id and name.
 */
package app.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.Style
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

import app.databinding.ViewHolderBinding
import app.theme.createBackground
import app.lib.kotlin.isNotNullOrEmpty
import app.lib.kotlin.isTrue
import app.lib.kotlin.loadImage

class CategoryListAdapter(
    val context: Context,
    val items: ArrayList<Value>,
    val style: Style,
    val onProductSelected: (String, String) -> Unit
) : RecyclerView.Adapter<CategoryListAdapter.ProductCategoryViewHolder>() {
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ProductCategoryViewHolder, position: Int) {
        val item = items[position]

        // The extension runs on the adapter's context, so resources inside it resolves display
        // metrics from that context.
        context.configureUiState(holder, item, style, onProductSelected)
    }

    /**
     * The view type is ignored, and every row inflates the same layout, which is then bound to
     * ViewHolderBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int) =
        ProductCategoryViewHolder(
            ViewHolderBinding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_product_categories, parent, false)
            )
        )

    class ProductCategoryViewHolder(val binding: ViewHolderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val viewType = 0
        }
    }

    private fun Context.configureUiState(
        holder: ProductCategoryViewHolder,
        value: Value,
        style: Style,
        onProductSelected: (String, String) -> Unit
    ) = holder.binding.run {
        // Calls hexColor once and applies the parsed colour to both text views. Color.parseColor
        // accepts forms such as "#RRGGBB" and throws IllegalArgumentException for text it can't
        // parse.
        fun configureSolidTextColor(hexColor: () -> String) =
            with(hexColor()) {
                tvCategory1.setTextColor(Color.parseColor(this))
                tvCategory2.setTextColor(Color.parseColor(this))
            }

        // Any value other than 1 or 2 skips both branches, leaving the image, stroke and
        // visibility as the layout or an earlier bind set them.
        when (style.product_categories_type) {
            // Type 1 is an image card with no stroke. tvCategory1 is always hidden, and the name
            // appears in tvCategory2 only when show_product_category_name is true.
            1 -> {
                ivProduct.loadImage(value.image?.src ?: "")
                cvCategory.strokeWidth = 0
                if (style.show_product_category_name.isTrue()) {
                    tvCategory1.visibility = View.GONE
                    tvCategory2.visibility = View.VISIBLE
                } else {
                    tvCategory1.visibility = View.GONE
                    tvCategory2.visibility = View.GONE
                }
                with(style) {
                    // The colour object takes precedence. Only when its app_data is null is the
                    // plain string used, and when app_data has an empty colour list, no text
                    // colour is set.
                    if (categories_text_font_color_object?.app_data == null) {
                        if (!categories_text_font_color.isNullOrEmpty()) {
                            tvCategory1.setTextColor(
                                Color.parseColor(categories_text_font_color ?: "")
                            )
                            tvCategory2.setTextColor(
                                Color.parseColor(categories_text_font_color ?: "")
                            )
                        }
                    } else if (categories_text_font_color_object.app_data.colors.isNotNullOrEmpty()) {
                        // Only the first colour's hex is used, with black when that hex is null.
                        tvCategory1.setTextColor(
                            Color.parseColor(
                                categories_text_font_color_object.app_data.colors[0].hex ?: "#000000"
                            )
                        )
                        tvCategory2.setTextColor(
                            Color.parseColor(
                                categories_text_font_color_object.app_data.colors[0].hex ?: "#000000"
                            )
                        )
                    }
                }
            }

            // Type 2 is a text-only card: the image is hidden and the name shows in tvCategory1.
            2 -> {
                ivProduct.visibility = View.GONE
                tvCategory1.visibility = View.VISIBLE
                tvCategory2.visibility = View.GONE
                // This follows the same precedence as type 1, but reads the solid text colour
                // fields.
                if (style.categories_solid_text_color_object?.app_data == null) {
                    if (!style.categories_solid_text_color.isNullOrEmpty()) {
                        configureSolidTextColor { style.categories_solid_text_color ?: "" }
                    }
                } else if (
                    !style.categories_solid_text_color_object.app_data.colors.isNullOrEmpty()
                ) {
                    configureSolidTextColor {
                        style.categories_solid_text_color_object.app_data.colors[0].hex ?: "#000000"
                    }
                }
            }
        }
        // Names may carry HTML, so "Tops &amp; Tees" is shown as "Tops & Tees", and toString drops
        // any styling spans.
        tvCategory1.text = Html.fromHtml(value.name ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        // Both text views receive the name whichever of them is visible, so changing visibility
        // later needs no rebinding.
        tvCategory2.text = Html.fromHtml(value.name ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        // The background applies only to non-image cards with 1 to 4 columns. For example, type 2
        // with 3 columns gets it, type 1 never does, and 5 columns skips it.
        if (
            style.product_categories_type != 1 &&
                (style.product_categories_columns == 1 ||
                    style.product_categories_columns == 2 ||
                    style.product_categories_columns == 3 ||
                    style.product_categories_columns == 4)
        ) {
            if (style.categories_solid_bg_color_object?.app_data == null) {
                if (!style.categories_solid_bg_color.isNullOrEmpty()) {
                    cvCategory.setCardBackgroundColor(
                        ColorStateList.valueOf(
                            Color.parseColor(style.categories_solid_bg_color)
                        )
                    )
                }
            } else if (!style.categories_solid_bg_color_object.app_data.colors.isNullOrEmpty()) {
                // A colour object is turned into a background by createBackground and handed to
                // acvCategoryBg, while a plain string colours the card itself.
                val background = createBackground(style.categories_solid_bg_color_object.app_data)
                acvCategoryBg.setChatColors(background)
            }
        }
        // Converts dp to pixels, so 10dp at density 3.0 becomes a 30px radius. Shapes not listed
        // leave the radius unchanged.
        when (style.product_categories_shape) {
            "round_corner" ->
                cvCategory.radius =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        resources?.displayMetrics
                    )

            "sharp_corner" ->
                cvCategory.radius =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        0f,
                        resources?.displayMetrics
                    )

            "circular_corner" ->
                cvCategory.radius =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        100f,
                        resources?.displayMetrics
                    )
        }

        // The id is passed as a string together with the raw name, not the HTML-decoded text shown
        // on screen.
        ivProductClick.setOnClickListener { onProductSelected(value.id.toString(), value.name ?: "") }
    }
}
