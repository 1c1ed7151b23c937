/*
 * Loads pages of products for the Android Paging library and turns each API item into a Product
 * for the listing screen. Each load writes the page number into the shared queryMap and reads the
 * cart from ApiData. It then runs ProductListNewProductsFetch through safeApiCall and maps every
 * returned item using the theme's product_settings, ShopUtils price and stock helpers, and the
 * cart contents. Results and errors are also pushed to the ContentListener (end reached, page
 * loaded, items, no internet). Any exception during a load is caught and becomes a
 * LoadResult.Error.
 */
package paging

import ads.ShopUtils
import android.content.Context
import android.text.Html
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.network.Resource
import app.ui2.safeApiCall
import app.cart.ui.Product
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import errors.NoConnectionException
import app.repository.ProductListNewProductsFetch
import app.repository.ProductListRepository
import app.theme.ImageUtils
import app.listener.ContentListener

/**
 * queryMap belongs to the caller and is changed in place on every load. view.getContextInfo() must
 * return a String first and a Context second; otherwise the casts throw and the load fails through
 * the catch block.
 */
class WishListPagingSource(
    private val repository: ProductListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any?>,
    private val defaultData: DefaultData,
    private val view: ContentListener,
    private val token: String,
) :
    PagingSource<Int, Product>() {

    /**
     * Constant copied into every product's visibleInCart, so no product is flagged as visible in
     * the cart.
     */
    private val CART_VISIBILITY = false

    /**
     * Always returns 1, so a refresh after invalidation restarts from the first page whatever the
     * current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, Product>): Int? {
        return 1
    }

    /**
     * The result is a Page on success or an Error otherwise. A null hit by any !! below throws
     * NullPointerException, which the catch turns into an Error for the whole page.
     */
    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, Product> {
        val settings = defaultData.theme?.app_settings?.product_settings
        return try {
            // params.key is null on the initial load, so paging starts at page 1.
            val nextPageNumber = params.key ?: 1
            // Page size is fixed at 20. Both entries overwrite earlier values in the same map, so
            // the fetch always sees the current page.
            queryMap.put("per_page", 20)
            queryMap.put("page", nextPageNumber)

            // The ApiData singleton is created on demand before its static accessors run. The same
            // check is repeated for every product further down.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // The cart is read once per page and then searched for each product to fill
            // stockCount.
            val allCartProducts = ApiData.getCartProducts(view.getContextInfo().second as Context)

            val response = safeApiCall(
                ProductListNewProductsFetch(
                    repository,
                    apiUrl,
                    token,
                    queryMap
                )::fetch
            )
            when (response) {
                is Resource.Error -> {
                    view.setEndReached(true)
                    // A network error also triggers the listener's no-internet UI and returns
                    // NoConnectionException; any other error returns a generic retry message.
                    return if (response.isNetworkError) {
                        view.showNoInternet()
                        PagingSource.LoadResult.Error(NoConnectionException())
                    } else PagingSource.LoadResult.Error(Exception("Please try again later"))
                }
                is Resource.Success -> {
                    val listing: java.util.ArrayList<Product> = ArrayList()
                    val products = response.data.map {
                        val product: Product = Product()
                        product.name = (it.name)
                        if (!it.images.isNullOrEmpty()) {
                            product.thumbnailUrl = (it.images!![0].medium)
                        }
                        // A null stock_quantity becomes -1. An "outofstock" status overrides the
                        // count, so stock_quantity 5 with status "outofstock" gives 0.
                        product.cartQuantity = (it.stock_quantity ?: -1)
                        if (it.stock_status == "outofstock") {
                            product.cartQuantity = (0)
                        }
                        // The symbol is decoded from HTML so entity-encoded symbols become plain
                        // characters; a null symbol gives an empty string.
                        product.currencySymbol =
                            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
                        product.available = (it.featured)

                        product.productType = (it.type)
                        product.categoryIds = (it.variations)
                        product.reviewCount = (it.rating_count)
                        product.price = (it.average_rating!!)
                        product.onSale = (it.on_sale)
                        product.description = (it.id.toString())
                        // True only when the setting equals exactly 1; missing settings give
                        // false.
                        if (settings?.enable_web_view_interface_bool == 1) {
                            product.soldOut = (true)
                        } else {
                            product.soldOut = (false)
                        }
                        product.inWishlist = (ShopUtils.isApiV2Store())
                        product.selected = (true)
                        // Every image's medium URL is added to tags; the first one is also used as
                        // the thumbnail above.
                        it.images?.forEach {
                            product.tags.add(it.medium)
                        }

                        if (it.on_sale) {
                            // Only on-sale items reach this check; a null enable_discount_badge
                            // throws here. toInt truncates the percentage, so 33.7 becomes "33".
                            if (settings?.enable_discount_badge!! == 1) {
                                product.markDiscounted()
                                product.discountPercent = (it.ams_product_discount_percentage.toInt().toString())
                                // Without a colour object, the plain colour strings are used. With
                                // one, the first hex entry is taken, falling back to the strings
                                // when the colour list is empty.
                                if (settings?.discount_badge_bg_colour_object == null) {
                                    product.promoText = (settings?.discount_badge_bg_colour!!)
                                    product.salePriceSuffix = (settings?.discount_badge_text_colour!!)

                                } else {
                                    if (!settings?.discount_badge_bg_colour_object?.app_data?.colors?.isEmpty()!!) {
                                        product.promoText = (
                                            settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(
                                                0
                                            )?.hex!!
                                        )
                                        product.salePriceSuffix = (
                                            settings?.discount_badge_text_colour_object?.app_data?.colors?.get(
                                                0
                                            )?.hex!!
                                        )
                                    } else {
                                        product.promoText = (settings?.discount_badge_bg_colour!!)
                                        product.salePriceSuffix = (settings?.discount_badge_text_colour!!)
                                    }

                                }
                            }
                        }


                            // This and the later settings reads run for every product, so missing
                            // settings fail the whole page, not just one item.
                            product.stockStatus = (settings?.show_out_of_stock_bool!!)
                            //Actual Price
                            product.displayPrice = (
                                ShopUtils.getPriceRange(it, defaultData).first.replace(
                                    ImageUtils.htmlToText(defaultData.currency_symbol), ""
                                )
                            )
                            // getPriceRange returns a pair of regular price (first) and sale price
                            // (second). The currency symbol is stripped from both before they are
                            // stored.
                            product.soldOut2 = (
                                ShopUtils.getPriceRange(it, defaultData).second.replace(
                                    ImageUtils.htmlToText(defaultData.currency_symbol), ""
                                )
                            )
                            val map = ShopUtils.getPriceRange(it, defaultData)
                            //Regular price
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            // Settings data must exist, because formatCurrency receives it through
                            // !!.
                            val settingsData = ApiData.getSettingsData(
                                view.getContextInfo().second as Context
                            )
                            val priceFormatted = ShopUtils.formatCurrency(
                                map.first, settingsData!!,
                                ImageUtils.htmlToText(defaultData.currency_symbol)
                            )
                            //Sale Price
                            val salePriceFormatted = ShopUtils.formatCurrency(
                                map.second,
                                settingsData, ImageUtils.htmlToText(defaultData.currency_symbol)
                            )
                            // An empty formatted price is stored as "0.0" so the field is never
                            // blank; the same applies to the sale price below.
                            if (priceFormatted.isEmpty()) {
                                product.regularPrice = ("0.0")
                            } else {
                                product.regularPrice = (priceFormatted)
                            }
                            if (salePriceFormatted.isEmpty()) {
                                product.salePrice = ("0.0")
                            } else {
                                product.salePrice = (salePriceFormatted)
                            }
                            // The route from the context info selects the stock status text (pair
                            // first, must be non-null) and the featured flag (pair second).
                            val currRoute = view.getContextInfo().first as String
                            product.stockStatusText = (
                                ShopUtils.getStockStatus(
                                    view.getContextInfo().second as Context,
                                    it,
                                    currRoute
                                ).first!!
                            )
                            val featuredRoute = view.getContextInfo().first as String
                            product.featured = (
                                ShopUtils.getStockStatus(
                                    view.getContextInfo().second as Context,
                                    it,
                                    featuredRoute
                                ).second
                            )
                            //Percentage
                            product.discountType = (settings?.show_discount_percentage_bool!!)

                            //visibility

                            product.visibleInCart = (CART_VISIBILITY)
                            // Add-to-cart shows on the listing only when the setting equals 1; the
                            // crop flag below follows the same rule.
                            product.visible = (settings?.show_add_to_cart_on_listing_page == 1)

                            //Crop Image
                            product.hasVariants = (settings?.show_center_crop_images_on_listing_page == 1)
                            //Image Shape
                            product.imageShape = (settings?.image_shape_on_listing_page.toString())
                            //Aspect Ratio
                            product.aspectRatio = (settings?.image_ratio_on_listing_page.toString())


                            // quantity already in the cart for this product, 0 when absent
                            val cartIndex = allCartProducts.indexOfFirst { cp -> cp.id == it.id }
                            // Only the first cart entry with a matching id is used. A cart holding
                            // id 42 with quantity 3 gives 3 for product 42.
                            if (cartIndex >= 0) {
                                product.stockCount = (allCartProducts[cartIndex].quantity.toInt())
                            } else {
                                product.stockCount = (0)
                            }

                        product
                    }

                    // An empty page marks the end. onPageLoaded receives the raw API items rather
                    // than the mapped products.
                    view.setEndReached(response.data.isEmpty())
                    view.onPageLoaded(nextPageNumber, response.data)
                    listing.addAll(products)
                    // The listener gets only this page's products, not everything loaded so far.
                    view.setItems(
                        listing
                    )
                    // Page 1 has no prevKey. Page 3 with items gives prevKey 2 and nextKey 4. An
                    // empty page gives a null nextKey, which stops further appends.
                    return PagingSource.LoadResult.Page(
                        data = listing,
                        prevKey = if (nextPageNumber == 1) null else nextPageNumber - 1,
                        nextKey = if (response.data.isNotEmpty()) nextPageNumber + 1 else null
                    )
                }
            }
        } catch (e: Exception) {
            // Every caught exception, including casts and !! failures, marks the end and is
            // returned as the load error.
            view.setEndReached(true)
            e.printStackTrace()
            return PagingSource.LoadResult.Error(e)
        }


    }

}
