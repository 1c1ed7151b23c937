/*
 * Shows a list of Product items in a RecyclerView, and each row is a ComposeView whose content is
 * MovieItemContent(item, adapter). The adapter builds one Typography in its constructor. Companion
 * helpers turn a Product into display values: stock label, parsed price, review badge, price
 * texts, discount labels and add-to-cart visibility. The helpers take the adapter as an argument
 * so composable content can reach its text styles.
 */
package app.cart.ui

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.obdaria.moviesmafia.R
import app.theme.ImageUtils
import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.lib.kotlin.AppUtils

/**
 * products is read by position and is not changed here, so any change to it needs a matching
 * notify call from the owner. The two listeners are reachable through the adapter passed to
 * MovieItemContent.
 */
class RelatedProductsAdapter(
    context: Context,
    val wishListEnabledListener: PostListActions,
    val products: List<Product>, // List of products to show
    val bottomItemClickListener: (Product, Boolean, Int) -> Unit
) :
    RecyclerView.Adapter<RelatedProductsAdapter.ComposeViewHolder>() {

    /**
     * Holds a bare ComposeView whose content is replaced on every bind.
     */
    class ComposeViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    val textStyles: Typography

    // Text styles used by the product item content, all in the Axiforma family
    init {
        // The regular face serves Normal, Light and Medium, and the bold face serves SemiBold.
        val fontFamily = FontFamily(
            listOf(
                Font(
                    R.font.axiforma_regular,
                    FontWeight.Normal
                ),
                Font(
                    R.font.axiforma_regular,
                    FontWeight.Light
                ),
                Font(
                    R.font.axiforma_regular,
                    FontWeight.Medium
                ),
                Font(
                    R.font.axiforma_bold,
                    FontWeight.SemiBold
                )
            )
        )
        val title = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily)
        val subtitle = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily)
        val price = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily)
        val salePrice = TextStyle(fontSize = 9.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily)
        val saleBadge = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily)
        val stockLabel = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily)
        // Typography slots are reused for product roles: h1 title, h2 subtitle, h3 price, h4 sale
        // price, h5 sale badge and h6 stock label.
        textStyles = Typography(h1 = title, h2 = subtitle, h3 = price, h4 = salePrice, h5 = saleBadge, h6 = stockLabel)
    }

    override fun onBindViewHolder(holder: ComposeViewHolder, position: Int) {
        // Logs the list size through AppUtils.error on every bind.
        AppUtils.error("Base Library",
            "List size inside the adapter of related products is ----------------${products.size}"
        )
        val item = products[position]

        // setContent replaces the composition a recycled holder already had, so no previous item's
        // content stays.
        holder.composeView.setContent {
            MovieItemContent(item, this)
        }
    }

    override fun getItemCount() = products.size

    companion object {
        /**
         * Returns stockStatusText only when stockStatus is 1 and the text is non-empty, so status
         * 1 with "In stock" gives "In stock" and any other status gives "".
         */
        @JvmStatic
        fun getStockLabel(productExample: Product, adapter: RelatedProductsAdapter): String {
            return if (productExample.stockStatus == 1 && productExample.stockStatusText.length > 0) {
                productExample.stockStatusText
            } else ""
        }

        /**
         * An empty price gives 0f, and a non-numeric one such as "12,50" makes toFloat throw
         * NumberFormatException.
         */
        @JvmStatic
        fun parsePrice(productExample: Product, adapter: RelatedProductsAdapter): Float {
            val raw = productExample.price
            return if (raw.isNotEmpty()) raw.toFloat() else 0f
        }

        /**
         * When visibleInCart is set, the badge is shown with the review count in brackets, so 7
         * gives (true, "(7)"); otherwise the result is (false, "").
         */
        @JvmStatic
        fun buildSaleBadge(productExample: Product, adapter: RelatedProductsAdapter): Pair<Boolean, String> {
            return if (productExample.visibleInCart) {
                val reviewStr = productExample.reviewCount.toString()
                if (reviewStr.isNotEmpty()) {
                    Pair(true, "(${productExample.reviewCount})")
                } else {
                    Pair(true, "")
                }
            } else {
                Pair(false, "")
            }
        }

        /**
         * With a sale price, a non-zero displayPrice and onSale all present, the struck regular
         * price comes first and the sale price second: regular "20", sale "15", displayPrice "15"
         * gives 20 then 15. A sale price without both other conditions goes first alone. With no
         * sale price the regular price is used, and with neither both strings are empty. A
         * non-numeric displayPrice counts as 0.
         */
        @JvmStatic
        fun buildPriceTexts(
            productExample: Product,
            adapter: RelatedProductsAdapter
        ): Pair<String, String> {
            var priceText: Spanned = Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT)
            var saleText: Spanned = Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT)

            val parsedPrice = productExample.displayPrice.toFloatOrNull() ?: 0f
            val soldOutFlag = productExample.soldOut2.toFloatOrNull() ?: 0f

            val originalPrice = productExample.regularPrice
            val discountedPrice = productExample.salePrice

            if (discountedPrice.isNotEmpty()) {
                if (parsedPrice != 0f && productExample.onSale) {
                    priceText = Html.fromHtml("<s><font color='#a1a1a1'>${originalPrice}</font></s>", Html.FROM_HTML_MODE_COMPACT)
                    saleText = Html.fromHtml("<font color='#000000'> $discountedPrice</font>", Html.FROM_HTML_MODE_COMPACT)
                } else {
                    priceText = Html.fromHtml("<font color='#000000'> $discountedPrice</font>", Html.FROM_HTML_MODE_COMPACT)
                }
            } else if (productExample.regularPrice.length > 0) {
                priceText = Html.fromHtml("<font color='#000000'>${originalPrice}</font>", Html.FROM_HTML_MODE_COMPACT)
            }

            // Spanned.toString keeps only the characters, so the strike and colour markup are not
            // in the returned strings; both strings then go through ImageUtils.htmlToText.
            val finalPrice = ImageUtils.htmlToText(priceText.toString())
            val finalSalePrice = ImageUtils.htmlToText(saleText.toString())
            return Pair(finalPrice, finalSalePrice)
        }

        @JvmStatic
        fun getTextStyles(adapter: RelatedProductsAdapter): Typography = adapter.textStyles

        /**
         * When hasDiscount is false, all three labels are empty. Otherwise the result holds
         * promoText, salePriceSuffix and a percent label. discountType 0 always gives "%". Any
         * other type gives discountPercent plus "%", so "20" gives "20%", but empty or "0" gives
         * "%". A non-integer such as "12.5" makes toInt throw.
         */
        @JvmStatic
        fun buildDiscountLabels(productExample: Product, adapter: RelatedProductsAdapter): Triple<String, String, String> {
            val isOnSale = productExample.hasDiscount
            val promoLabel: String
            val priceValue: String
            val discountPercent: String

            if (isOnSale) {
                promoLabel = productExample.promoText
                if (productExample.discountType == 0) {
                    priceValue = productExample.salePriceSuffix
                    discountPercent = "%"
                } else {
                    val pct = productExample.discountPercent
                    if (pct.length > 0 && pct.toInt() != 0) {
                        priceValue = productExample.salePriceSuffix
                        discountPercent = "${productExample.discountPercent}%"
                    } else {
                        priceValue = productExample.salePriceSuffix
                        discountPercent = "%"
                    }
                }
            } else {
                promoLabel = ""
                priceValue = ""
                discountPercent = ""
            }

            return Triple(promoLabel, priceValue, discountPercent)
        }

        /**
         * Logs the product's fields first. True requires a non-zero cartQuantity, a stock text
         * that is non-empty and not "Out of stock", productType "simple", visible true and soldOut
         * false; a simple product with cartQuantity 0 returns false.
         */
        @JvmStatic
        fun isAddToCartVisible(productExample: Product, adapter: RelatedProductsAdapter): Boolean {
            AppUtils.error(
                "ValueOfCartVisibility",
                "${productExample.name} ->>>>>>>>> ${productExample.stockStatusText} :: ${productExample.cartQuantity} :: ${productExample.productType} :: ${productExample.visible} :: ${productExample.soldOut}"
            )
            return productExample.cartQuantity != 0 &&
                productExample.stockStatusText.isNotEmpty() &&
                productExample.stockStatusText != "Out of stock" &&
                !productExample.productType.isNullOrEmpty() &&
                productExample.productType == "simple" &&
                productExample.visible &&
                !productExample.soldOut
        }
    }

    /**
     * Each holder starts with an empty ComposeView, and onBindViewHolder sets its content.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComposeViewHolder {
        val composeView = ComposeView(parent.context)
        return ComposeViewHolder(composeView)
    }
}
