/*
 * Fills one dashboard product card from a product Value and wires its click handlers. It sets the
 * wishlist heart, discount badge, image, rating, title, old and new prices, stock label and cart
 * controls. It reads the login flag from shared preferences and reads the wishlist, settings and
 * cart through ApiData, creating its shared instance first when missing. Clicks on the heart, cart
 * area, add, plus, minus and the card itself go to listener objects that receive the fragment, the
 * product and the views they need.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.adapters.MultiActionClickListener
import app.cart.ui.ProductClickListener
import app.lib.kotlin.ViewUtils
import app.theme.ImageUtils
import ads.ShopUtils
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

class ProductCardBinder(val fragment: DashboardFragment) : (Int, Value, List<*>, View) -> Unit {
    override fun invoke(index: Int, value: Value, list: List<*>, view: View) {
        // Every lookup uses !!, so the card layout must contain all these ids or binding throws.
        val ivProduct = view.findViewById<ImageView>(R.id.iv_product)!!
        val ivRating = view.findViewById<RatingBar>(R.id.rb_product)!!
        val tvTitle = view.findViewById<TextView>(R.id.tv_product_title)!!
        val tvReviewCount = view.findViewById<TextView>(R.id.tv_review_count)!!
        val tvOldPrice = view.findViewById<TextView>(R.id.tv_old_price)!!
        val tvNewPrice = view.findViewById<TextView>(R.id.tv_new_price)!!
        val cvProductPercentage = view.findViewById<CardView>(R.id.cv_product_percentage)!!
        val tvProductPercentage = view.findViewById<TextView>(R.id.tv_discount_percent)!!
        val rlSaleProductParent = view.findViewById<RelativeLayout>(R.id.rl_sale_product_parent)!!
        val ivAddToWishList = view.findViewById<ImageView>(R.id.iv_heart)!!
        val availability = view.findViewById<TextView>(R.id.tv_quantity)!!
        val rlCart = view.findViewById<RelativeLayout>(R.id.rl_cart)!!
        val ivAddToCart = view.findViewById<ImageView>(R.id.iv_add_to_cart)!!
        val ivMinus = view.findViewById<ImageView>(R.id.iv_minus)!!
        val ivPlus = view.findViewById<ImageView>(R.id.iv_plus)!!
        val tvQuantity = view.findViewById<TextView>(R.id.tv_cart)!!

        // The heart is hidden outside API v2 stores, but its image and click listener are still
        // set below.
        if (ShopUtils.isApiV2Store()) {
            ivAddToWishList.visibility = View.VISIBLE
        } else {
            ivAddToWishList.visibility = View.GONE
        }

        // Mode 0 is private. Logged-out users always get the plain heart; logged-in users get the
        // red one when the stored wishlist contains this product's id as a string.
        val preferences = fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
        val isLoggedIn = preferences.getBoolean("isLoggedIn", false)
        if (!isLoggedIn) {
            ivAddToWishList.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart))
        } else {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val apiData = ApiData.instance
            if (apiData != null) {
                if (ApiData.getWishList(fragment.requireContext()).contains(value.id.toString())) {
                    ivAddToWishList.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart_red))
                } else {
                    ivAddToWishList.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart))
                }
            }
        }
        ivAddToWishList.setOnClickListener(ProductWishlistClickListener(fragment, value, ivAddToWishList))

        fragment.updateDiscountBadge(value, cvProductPercentage, tvProductPercentage)

        // Only the first image is loaded; with no images the image view is left untouched and
        // keeps whatever it showed before.
        val images = value.images
        if (!images.isNullOrEmpty()) {
            ViewUtils.loadImage(ivProduct, images.first()!!.src)
        }
        ivRating.rating = ViewUtils.parseRating(value.average_rating)
        tvTitle.text = ViewUtils.formatText(value.name)
        // A rating_count of 12 shows as "(12)".
        tvReviewCount.text = "(${value.rating_count})"

        // The visibility of the rating bar and the review count both follow fragment.isLoading.
        ViewUtils.setVisibleIf(ivRating, fragment.isLoading)
        ViewUtils.setVisibleIf(tvReviewCount, fragment.isLoading)

        val priceRange = ShopUtils.getPriceRange(value, fragment.defaultData)
        val startingPrice = ShopUtils.getPriceRange(value, fragment.defaultData).first.replace(ImageUtils.htmlToText(fragment.defaultData.currency_symbol), "")
        val endingPrice = ShopUtils.getPriceRange(value, fragment.defaultData).second.replace(ImageUtils.htmlToText(fragment.defaultData.currency_symbol), "")

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Settings data must exist here, as !! throws otherwise; it drives the currency formatting
        // of both prices.
        val settingsData = ApiData.getSettingsData(fragment.requireContext())!!
        val currencySymbol = ImageUtils.htmlToText(fragment.defaultData.currency_symbol)
        val formattedStartingPrice = ShopUtils.formatCurrency(priceRange.first, settingsData, currencySymbol)
        val formattedEndingPrice = ShopUtils.formatCurrency(priceRange.second, settingsData, currencySymbol)

        // The first price is shown as the old price only for products on sale with a non-empty
        // first price other than "0.0"; the second price is always set as the new price.
        if (priceRange.first.isNotEmpty() && value.on_sale && priceRange.first != "0.0") {
            tvOldPrice.visibility = View.VISIBLE
            ViewUtils.setOldPriceText(tvOldPrice, formattedStartingPrice)
        } else {
            tvOldPrice.visibility = View.GONE
        }
        tvNewPrice.text = formattedEndingPrice

        // Stock label and whether the product is in stock
        val res = ShopUtils.getStockStatus(fragment.requireContext(), value, fragment.currentQuery)
        val result = res.first

        // With an empty or null label the text and colour are not touched, so the view keeps its
        // earlier state; otherwise the second value picks the in-stock or out-of-stock colour.
        if (!result.isNullOrEmpty()) {
            availability.text = result
            if (res.second) {
                availability.setTextColor(fragment.requireContext().getColor(R.color.in_stock))
            } else {
                availability.setTextColor(fragment.requireContext().getColor(R.color.out_of_stock))
            }
        }

        // --- Add to Cart Logic ---
        val enable_web_view_interface = fragment.defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool ?: 0 == 1
        val show_add_to_cart_on_listing_page = fragment.defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page ?: 0 == 1

        // The cart control is shown only for simple products with a non-zero stock
        if (value.stock_quantity != null && value.stock_quantity != 0) {
            if (!value.type.isNullOrEmpty() && value.type == "simple" && show_add_to_cart_on_listing_page && !enable_web_view_interface) {
                rlCart.visibility = View.VISIBLE
            } else {
                rlCart.visibility = View.INVISIBLE
            }
        } else {
            rlCart.visibility = View.INVISIBLE
        }

        rlCart.setOnClickListener(MultiActionClickListener(3, ivAddToCart, rlCart))

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Linear scan for the first cart entry with the same id; entries must not be null.
        val cartProducts = ApiData.getCartProducts(fragment.requireContext())
        var productFoundIndex = -1
        for (i in cartProducts.indices) {
            if (cartProducts[i]!!.id == value.id) {
                productFoundIndex = i
                break
            }
        }
        // A product is in the cart only if its index is 0 or greater (not -1)
        val productIsInCart = productFoundIndex >= 0
        // The quantity is only greater than 0 if the product was found.
        val existingProductQuantity = if (productIsInCart) {
            cartProducts[productFoundIndex]!!.quantity.toInt()
        } else {
            0
        }
        // A cart entry with quantity 0 is shown like a product not in the cart: add button
        // visible, quantity, plus and minus hidden.
        if (productIsInCart && existingProductQuantity > 0) {
            ivAddToCart.visibility = View.GONE
            tvQuantity.visibility = View.VISIBLE
            tvQuantity.text = existingProductQuantity.toString()
            ivPlus.visibility = View.VISIBLE
            ivMinus.visibility = View.VISIBLE
        } else {
            ivAddToCart.visibility = View.VISIBLE
            tvQuantity.visibility = View.GONE
            ivPlus.visibility = View.GONE
            ivMinus.visibility = View.GONE
        }

        // Each listener is built with the views and product it needs; the add and minus listeners
        // get all four cart views.
        ivAddToCart.setOnClickListener(AddToCartClickListener2(ivAddToCart, ivPlus, ivMinus, tvQuantity, value, fragment))
        ivPlus.setOnClickListener(IncrementQuantityListener(tvQuantity, value, fragment, rlCart))
        ivMinus.setOnClickListener(DecrementQuantityListener(ivAddToCart, ivPlus, ivMinus, tvQuantity, value, fragment))

        rlSaleProductParent.setOnClickListener(ProductClickListener(2, fragment, value))
    }
}
