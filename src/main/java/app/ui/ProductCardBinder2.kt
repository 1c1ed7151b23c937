/*
 * Fills one product card view from a product Value, using state held by DashboardFragment. After
 * locating its child views, it sets the discount badge through the fragment, then the wishlist
 * heart's visibility, icon and click handler. It then sets the first image, title and rating, the
 * old and new prices and the stock line, and finally a click listener on the card layout. Prices
 * and currency come from fragment.defaultData and stored settings, and the stock text depends on
 * fragment.currentQuery. Every requireContext call needs the fragment to be attached.
 */
package app.ui

import ads.ShopUtils
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.adapters.PostProductClickListener
import app.lib.kotlin.loadImage
import app.lib.kotlin.sanitizeText
import app.lib.kotlin.setStrikeText
import app.lib.kotlin.setVisibleIf
import app.lib.kotlin.toRating
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import androidx.core.content.ContextCompat
import app.text.HtmlUtils

class ProductCardBinder2(private val fragment: DashboardFragment) : Function4<Int, Value, List<*>, View, Unit> {

    override fun invoke(index: Int, product: Value, deletedFiles: List<*>, view: View) {
        // Each lookup is asserted non-null, so the layout must contain every one of these ids.
        val productImage: ImageView = view.findViewById(R.id.iv_product)!!
        val productTitle: TextView = view.findViewById(R.id.tv_product_title)!!
        val productRatingBar: RatingBar = view.findViewById(R.id.rb_product)!!
        val productRatingCount: TextView = view.findViewById(R.id.tv_review_count)!!
        val productOldPrice: TextView = view.findViewById(R.id.tv_old_price)!!
        val productNewPrice: TextView = view.findViewById(R.id.tv_new_price)!!
        val productQuantity: TextView = view.findViewById(R.id.tv_quantity)!!
        val productLayout: RelativeLayout = view.findViewById(R.id.rl_product)!!
        val productHeart: ImageView = view.findViewById(R.id.iv_heart)!!
        val productOffCardView: CardView = view.findViewById(R.id.cv_product_percentage)!!
        val productOffTextView: TextView = view.findViewById(R.id.tv_discount_percent)!!
        fragment.updateDiscountBadge(product, productOffCardView, productOffTextView)
        // The heart icon is shown only while ShopUtils.apiV2Store is true and removed from layout
        // (GONE) otherwise.
        if (ShopUtils.apiV2Store) {
            productHeart.visibility = View.VISIBLE
        } else {
            productHeart.visibility = View.GONE
        }

        // A missing isLoggedIn key counts as logged out and gets the plain heart. A logged-in user
        // sees the red heart only when the wishlist holds the id as text; for example, id 42 is
        // checked as "42".
        val sharedPreferences = fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        if (!sharedPreferences.getBoolean("isLoggedIn", false)) {
            productHeart.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart))
        } else {
            val apiData = ApiData.getInstance()
            if (ApiData.getWishList(fragment.requireContext()).contains(product.id.toString())) {
                productHeart.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart_red))
            } else {
                productHeart.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart))
            }
        }
        productHeart.setOnClickListener(ProductWishlistClickListener2(fragment, product, productHeart))
        // Only the first image is loaded; a null or empty list leaves the image view as it was.
        if (!product.images.isNullOrEmpty()) {
            loadImage(productImage, product.images[0].src)
        }
        productTitle.text = sanitizeText(product.name)
        productRatingBar.rating = toRating(product.average_rating)
        // A rating_count of 17 is shown as "(17)".
        productRatingCount.text = "(" + product.rating_count + ")"
        setVisibleIf(productRatingBar, fragment.isLoading)
        setVisibleIf(productRatingCount, fragment.isLoading)
        val priceRange = ShopUtils.getPriceRange(product, fragment.defaultData)
        // Strips the currency symbol text and parses the rest. For example, "$12.50" with symbol
        // "$" gives 12.5, while unparsable text falls back to 0.0f.
        var minPrice: Float? = ShopUtils.getPriceRange(product, fragment.defaultData).first.replace(HtmlUtils.htmlToText(fragment.defaultData.currency_symbol), "").toFloatOrNull()
        if (minPrice == null) {
            minPrice = 0.0f
        }
        var maxPrice: Float? = ShopUtils.getPriceRange(product, fragment.defaultData).second.replace(HtmlUtils.htmlToText(fragment.defaultData.currency_symbol), "").toFloatOrNull()
        if (maxPrice == null) {
            maxPrice = 0.0f
        }
        // Settings must already be stored; a null result throws at the assertion below.
        val settingsData = ApiData.getSettingsData(fragment.requireContext())
        val currency = HtmlUtils.htmlToText(fragment.defaultData.currency_symbol)
        val oldPriceString = ShopUtils.formatCurrency(priceRange.first, settingsData!!, currency)
        val newPriceString = ShopUtils.formatCurrency(priceRange.second, settingsData, currency)
        // The old price shows struck through only for a sale item whose first price is non-empty
        // and not "0.0". For example, "12.50" on sale shows, while "0.0" hides it.
        if (priceRange.first.isNotEmpty() && product.on_sale && priceRange.first != "0.0" ) {
            productOldPrice.visibility = View.VISIBLE
            productOldPrice.setStrikeText(oldPriceString)
        } else {
            productOldPrice.visibility = View.GONE
        }
        productNewPrice.text = newPriceString
        // first is the stock text, and second picks the in-stock or out-of-stock color. Empty or
        // null text leaves the view's text and color unchanged.
        val stockStatus: Pair<String?, Boolean> = ShopUtils.getStockStatus(fragment.requireContext(), product, fragment.currentQuery)
        if (stockStatus.first != null && !TextUtils.isEmpty(stockStatus.first)) {
            productQuantity.text = stockStatus.first
            if (stockStatus.second) {
                productQuantity.setTextColor(fragment.requireContext().getColor(R.color.in_stock))
            } else {
                productQuantity.setTextColor(fragment.requireContext().getColor(R.color.out_of_stock))
            }
        }
        productLayout.setOnClickListener(PostProductClickListener(1, fragment, product))
    }
}
