package app.cart.ui

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.text.HtmlTextUtils
import app.util.Logger
import com.obdaria.moviesmafia.R
import l0.n6_2
import n4.e2_2

/**
 * Items are rendered with Compose inside RecyclerView rows. Clicks go through clickCallback and
 * list actions through listener.
 */
class ProductListAdapter(
    context: Context,
    val listener: PostListActions,
    val clickCallback: (Product, Boolean, Int) -> Unit
) : e2_2<Product, ProductListAdapter.ViewHolder>(DiffCallback) {
    /**
     * Built once per adapter in init and shared by every row through typographyOf.
     */
    val typography: n6_2

    init {
        val normalWeight = k2.b0_2.q
        val mediumWeight = k2.b0_2.r
        val semiBoldWeight = k2.b0_2.s
        val boldWeight = k2.b0_2.t
        val fontFamily = be.e_2.e(
            k2.r_2.a(R.font.axiforma_regular, normalWeight),
            k2.r_2.a(R.font.axiforma_regular, k2.b0_2.p),
            k2.r_2.a(R.font.axiforma_regular, mediumWeight),
            k2.r_2.a(R.font.axiforma_bold, semiBoldWeight)
        )
        typography = n6_2(
            f2.z_2(0L, r1.c_2.L(10), boldWeight, fontFamily, 0, 0, 16777177),
            f2.z_2(0L, r1.c_2.L(10), mediumWeight, fontFamily, 0, 0, 16777177),
            f2.z_2(0L, r1.c_2.L(12), normalWeight, fontFamily, 0, 0, 16777177),
            f2.z_2(0L, r1.c_2.L(9), normalWeight, fontFamily, 0, 0, 16777177),
            f2.z_2(0L, r1.c_2.L(10), semiBoldWeight, fontFamily, 0, 0, 16777177),
            f2.z_2(0L, r1.c_2.L(12), boldWeight, fontFamily, 0, 0, 16777177),
            16257
        )
    }

    /**
     * Identity is the description alone, so two products with equal descriptions are treated as
     * the same row and may animate as a change instead of an insert.
     */
    object DiffCallback : DiffUtil.ItemCallback<Product>() {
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
        /**
         * Each holder owns one ComposeView whose content is replaced on every bind.
         */
        val composeView = ComposeView(parent.context)
        return ViewHolder(composeView)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val product = getItem(position) as Product
        val content = PostItemContent(product, this)
        holder.composeView.setContent(z0.a_2(-70602500, content, true))
    }

    companion object {
        @JvmStatic
        fun isCartButtonVisible(product: Product, adapter: ProductListAdapter): Boolean {
            Logger.log(
                "ValueOfCartVisibility",
                "${product.stockStatus} :: ${product.stockCount} :: ${product.productType} :: ${product.addToCartEnabled} :: ${product.cartDisabled}"
            )
            var visible = false
            // The cart button shows only for in-stock, enabled, non-disabled products of type
            // "simple". A stock count of 0 or the exact text "Out of stock" hides it.
            if (product.stockCount != 0 && product.stockStatus != "Out of stock") {
                val type = product.productType
                if (!type.isNullOrEmpty() && product.productType == "simple" && product.addToCartEnabled && !product.cartDisabled) {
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
            // With the badge hidden, all three strings are empty so callers can test for
            // emptiness.
            if (product.showSaleBadge) {
                title = product.saleBadgeTitle
                percentText = "%"
                if (product.discountDisplayMode == 0) {
                    subtitle = product.saleBadgeSubtitle
                } else if (product.discountPercent.length > 0 && product.discountPercent.toInt() != 0) {
                    subtitle = product.saleBadgeSubtitle
                    percentText = "${product.discountPercent}%"
                } else {
                    subtitle = product.saleBadgeSubtitle
                }
            } else {
                title = ""
                subtitle = ""
                percentText = ""
            }
            return Triple(title, subtitle, percentText)
        }

        @JvmStatic
        fun typographyOf(adapter: ProductListAdapter): n6_2 {
            return adapter.typography
        }

        /** Returns the first and second price lines as plain text. */
        @JvmStatic
        fun priceTexts(product: Product, adapter: ProductListAdapter): Pair<String, String> {
            val regularPrice = product.regularPrice.toFloatOrNull() ?: 0f
            val salePrice = product.salePrice.toFloatOrNull() ?: 0f
            val regularPriceText = product.regularPriceText
            val priceText = product.priceText
            // Both lines start empty so a missing price yields two empty strings instead of null.
            var firstLine: Spanned = Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT)
            var secondLine: Spanned = Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT)
            val currentPrice = product.priceText
            if (!currentPrice.isNullOrEmpty()) {
                // The struck-through regular price is shown only when it parses to non-zero and
                // the product is on sale. The sale price then goes on the second line.
                if (regularPrice != 0f && product.onSale) {
                    firstLine = Html.fromHtml(
                        "<s><font color='#a1a1a1'>$regularPriceText</font></s>",
                        Html.FROM_HTML_MODE_COMPACT
                    )
                    secondLine = Html.fromHtml("<font color='#000000'> $priceText</font>", Html.FROM_HTML_MODE_COMPACT)
                } else {
                    firstLine = Html.fromHtml("<font color='#000000'> $priceText</font>", Html.FROM_HTML_MODE_COMPACT)
                }
            } else if (product.regularPriceText.length > 0) {
                firstLine = Html.fromHtml("<font color='#000000'>$regularPriceText</font>", Html.FROM_HTML_MODE_COMPACT)
            }
            // Spanned.toString drops the colour and strike markup, so callers get plain text only.
            val first = HtmlTextUtils.clean(firstLine.toString())
            val second = HtmlTextUtils.clean(secondLine.toString())
            return Pair(first, second)
        }

        @JvmStatic
        fun reviewCountInfo(product: Product, adapter: ProductListAdapter): Pair<Boolean, String> {
            val info: Pair<Boolean, String>
            if (product.showReviewCount) {
                val count: String? = product.reviewCount.toString()
                info = if (!count.isNullOrEmpty()) {
                    // The count is wrapped in parentheses, so a count of 12 becomes "(12)".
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
            val rating = product.averageRating
            // An empty or null rating gives 0. Non-numeric text makes toFloat throw.
            return if (!rating.isNullOrEmpty()) product.averageRating.toFloat() else 0f
        }

        @JvmStatic
        fun stockStatusText(product: Product, adapter: ProductListAdapter): String {
            // The status shows only when showStockStatus is exactly 1. Any other value hides it.
            return if (product.showStockStatus == 1 && product.stockStatus.length > 0) product.stockStatus else ""
        }
    }
}
