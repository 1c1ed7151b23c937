/*
 * Pages Product items into a RecyclerView whose rows are ComposeViews, each showing a MovieCard
 * built from the product and this adapter. One Typography is built at construction and shared by
 * all rows. The companion's static helpers each take a product and the adapter and derive display
 * values: cart-button visibility, sale badge texts, plain price lines, review count, rating and
 * stock text, while typographyOf hands out the shared styles. DiffCallback decides which paged
 * rows are kept or rebound.
 */
package app.cart.ui

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.text.HtmlUtils as HtmlTextUtils
import logging.Logger
import com.obdaria.moviesmafia.R
import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.paging.PagingDataAdapter

/**
 * clickCallback has the same (Product, Boolean, Int) shape as PostItemCallback, so an instance of
 * it can be passed here.
 */
class ProductListAdapter(
    context: Context,
    val listener: PostListActions,
    val clickCallback: (Product, Boolean, Int) -> Unit
) : PagingDataAdapter<Product, ProductListAdapter.ViewHolder>(DiffCallback) {
    val typography: Typography

    init {
        val normalWeight = FontWeight.Normal
        val mediumWeight = FontWeight.Medium
        val semiBoldWeight = FontWeight.SemiBold
        val boldWeight = FontWeight.Bold
        // Normal, Light and Medium all use axiforma_regular; only SemiBold uses axiforma_bold.
        val fontFamily = FontFamily(
            Font(R.font.axiforma_regular, normalWeight),
            Font(R.font.axiforma_regular, FontWeight.Light),
            Font(R.font.axiforma_regular, mediumWeight),
            Font(R.font.axiforma_bold, semiBoldWeight)
        )
        // Sizes run from 9.sp (h4) to 12.sp (h3, h6); h1, h2 and h5 are all 10.sp and differ only
        // in weight.
        typography = Typography(
            h1 = TextStyle(fontSize = 10.sp, fontWeight = boldWeight, fontFamily = fontFamily),
            h2 = TextStyle(fontSize = 10.sp, fontWeight = mediumWeight, fontFamily = fontFamily),
            h3 = TextStyle(fontSize = 12.sp, fontWeight = normalWeight, fontFamily = fontFamily),
            h4 = TextStyle(fontSize = 9.sp, fontWeight = normalWeight, fontFamily = fontFamily),
            h5 = TextStyle(fontSize = 10.sp, fontWeight = semiBoldWeight, fontFamily = fontFamily),
            h6 = TextStyle(fontSize = 12.sp, fontWeight = boldWeight, fontFamily = fontFamily),
        )
    }

    object DiffCallback : DiffUtil.ItemCallback<Product>() {
        /**
         * Row identity is the description text, so products with equal descriptions count as the
         * same row and an edited description counts as a new row.
         */
        override fun areItemsTheSame(
            oldItem: Product,
            newItem: Product
        ): Boolean = oldItem.description == newItem.description

        override fun areContentsTheSame(
            oldItem: Product,
            newItem: Product
        ): Boolean = oldItem == newItem
    }

    class ViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val composeView = ComposeView(parent.context)
        return ViewHolder(composeView)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // The cast requires the item at this position to be loaded, since PagingDataAdapter
        // returns null for placeholders.
        val product = getItem(position) as Product
        val content = MovieCard(product, this)
        // setContent replaces any earlier content, so a recycled holder shows only the current
        // product.
        holder.composeView.setContent { content.Content() }
    }

    companion object {
        @JvmStatic
        fun isCartButtonVisible(product: Product, adapter: ProductListAdapter): Boolean {
            Logger.log(
                "ValueOfCartVisibility",
                "${product.stockStatus} :: ${product.stockCount} :: ${product.productType} :: ${product.visible} :: ${product.soldOut}"
            )
            var visible = false
            // Visible only with a nonzero cartQuantity, a status text other than "Out of stock",
            // productType exactly "simple", visible set and soldOut clear.
            if (product.cartQuantity != 0 && product.stockStatusText != "Out of stock") {
                val type = product.productType
                if (!type.isNullOrEmpty() && product.productType == "simple" && product.visible && !product.soldOut) {
                    visible = true
                }
            }
            return visible
        }

        /** Returns the badge title, subtitle and percent label. */
        @JvmStatic
        fun saleBadgeInfo(product: Product, adapter: ProductListAdapter): Triple<String, String, String> {
            val title: String
            var percentText: String
            val subtitle: String
            if (product.hasDiscount) {
                title = product.promoText
                percentText = "%"
                // subtitle is salePriceSuffix in every discount case and only percentText varies:
                // discountType 1 with discountPercent "15" gives "15%", while "0", empty text or
                // discountType 0 leave just "%"; non-integer text makes toInt throw.
                if (product.discountType == 0) {
                    subtitle = product.salePriceSuffix
                } else if (product.discountPercent.length > 0 && product.discountPercent.toInt() != 0) {
                    subtitle = product.salePriceSuffix
                    percentText = "${product.discountPercent}%"
                } else {
                    subtitle = product.salePriceSuffix
                }
            } else {
                // Without a discount all three strings are empty.
                title = ""
                subtitle = ""
                percentText = ""
            }
            return Triple(title, subtitle, percentText)
        }

        @JvmStatic
        fun typographyOf(adapter: ProductListAdapter): Typography {
            return adapter.typography
        }

        /** Returns the first and second price lines as plain text. */
        @JvmStatic
        fun priceTexts(product: Product, adapter: ProductListAdapter): Pair<String, String> {
            // A displayPrice that is not a number counts as 0, which puts the sale price alone on
            // the first line.
            val regularPrice = product.displayPrice.toFloatOrNull() ?: 0f
            val salePrice = product.soldOut2.toFloatOrNull() ?: 0f
            val regularPriceText = product.regularPrice
            val priceText = product.salePrice
            var firstLine: Spanned = Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT)
            var secondLine: Spanned = Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT)
            val currentPrice = product.salePrice
            if (!currentPrice.isNullOrEmpty()) {
                // Example: displayPrice "12.00", onSale true and salePrice "9.99" put regularPrice
                // struck through on the first line and 9.99 on the second.
                if (regularPrice != 0f && product.onSale) {
                    firstLine = Html.fromHtml(
                        "<s><font color='#a1a1a1'>$regularPriceText</font></s>",
                        Html.FROM_HTML_MODE_COMPACT
                    )
                    secondLine = Html.fromHtml("<font color='#000000'> $priceText</font>", Html.FROM_HTML_MODE_COMPACT)
                } else {
                    firstLine = Html.fromHtml("<font color='#000000'> $priceText</font>", Html.FROM_HTML_MODE_COMPACT)
                }
            } else if (product.regularPrice.length > 0) {
                firstLine = Html.fromHtml("<font color='#000000'>$regularPriceText</font>", Html.FROM_HTML_MODE_COMPACT)
            }
            // toString keeps only the characters, so the strike and colour markup never reach the
            // caller.
            val first = HtmlTextUtils.clean(firstLine.toString())
            val second = HtmlTextUtils.clean(secondLine.toString())
            return Pair(first, second)
        }

        @JvmStatic
        fun reviewCountInfo(product: Product, adapter: ProductListAdapter): Pair<Boolean, String> {
            val info: Pair<Boolean, String>
            // Outside visibleInCart the count is hidden; otherwise the flag is true and the text
            // is the count in parentheses, so 12 gives "(12)".
            if (product.visibleInCart) {
                val count: String? = product.reviewCount.toString()
                info = if (!count.isNullOrEmpty()) {
                    Pair(true, "(${product.reviewCount})")
                } else {
                    Pair(true, "")
                }
            } else {
                info = Pair(false, "")
            }
            return info
        }

        @JvmStatic
        fun ratingValue(product: Product, adapter: ProductListAdapter): Float {
            // The rating is read from price; null or empty gives 0f, and non-numeric text makes
            // toFloat throw NumberFormatException.
            val rating = product.price
            return if (!rating.isNullOrEmpty()) product.price.toFloat() else 0f
        }

        @JvmStatic
        fun stockStatusText(product: Product, adapter: ProductListAdapter): String {
            // The text is returned only when stockStatus is 1 and it is non-empty; anything else
            // gives an empty string.
            return if (product.stockStatus == 1 && product.stockStatusText.length > 0) product.stockStatusText else ""
        }
    }
}
