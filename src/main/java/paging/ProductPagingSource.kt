/*
 * Turns one page of product results from the repository into Product cards for the Paging library,
 * using the store's theme and settings to fill each card's display fields. Each load writes the
 * page number and a page size of 20 into the shared query map, fetches the page, and maps every
 * item. The item is checked against the cart and the wishlist read from the context in uiState.
 * The ContentListener is told about empty states, missing network and each loaded page along the
 * way. A page shorter than 20 items ends the forward paging.
 */
package paging

import ads.ShopUtils
import android.content.Context
import android.text.Html
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.cart.ui.Product
import app.repository.ProductListRepository
import app.theme.ImageUtils
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import errors.NoConnectionException
import app.listener.ContentListener
import app.network.Resource

/**
 * queryMap is written to on every load, so the caller's map ends up holding the last page
 * requested.
 */
class ProductPagingSource(
    private val repository: ProductListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val defaultData: DefaultData,
    private val uiState: ContentListener,
    private val isCompact: Boolean
) : PagingSource<Int, Product>() {

    private val languageCode = ""

    /**
     * Refresh always restarts from page 1, whatever the anchor position, so a refresh reloads the
     * list from the top.
     */
    override fun getRefreshKey(state: PagingState<Int, Product>): Int {
        return 1
    }

    /**
     * The key is the page number: a missing key means the first load, and page 1 is used for it.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Product> {
        return try {
            // Start refresh at page 1 if no key is provided
            val page = params.key ?: 1
            // This size must match the 20 used to decide the next key below. A full page of 20
            // means another page may exist.
            queryMap["per_page"] = 20
            queryMap["page"] = page

            val apiData = ApiData.getInstance()!!
            // The cart is read once per page and then searched for every item, so all cards on a
            // page see the same cart contents.
            val cartProducts = ApiData.getCartProducts(uiState.getContextInfo().second)

            when (val response = repository.getProducts(apiUrl, languageCode, queryMap)) {
                is Resource.Error -> {
                    // Any failed response marks the list empty before the error is returned. Only
                    // network errors also show the no-internet state.
                    uiState.setEmpty(true)
                    return if (response.isNetworkError) {
                        uiState.showNoInternet()
                        LoadResult.Error(NoConnectionException())
                    } else {
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }

                is Resource.Success -> {
                    val data = response.data
                    val newData = mutableListOf<Product>()
                    val newListFinal = mutableListOf<Product>()

                    //Map the data here
                    data.forEach { baseItem ->
                        val item = Product().apply {
                            name = baseItem.name
                            //Set the image url
                            if (!baseItem.images.isNullOrEmpty()) {
                                // Only the first image becomes the thumbnail. Products with no
                                // images keep the Product default.
                                thumbnailUrl = baseItem.images!![0].medium
                            }
                            // A null stock count becomes -1, and out-of-stock forces 0, so 0 means
                            // sold out while -1 means the quantity is untracked.
                            // Mended: the stock went into cartQuantity and the cart count into
                            // stockCount; the list cards start their stepper from cartQuantity
                            // and cap it at stockCount.
                            stockCount = baseItem.stock_quantity ?: -1
                            // Out-of-stock overrides any stock count. For example, stock_quantity
                            // 5 with stock_status "outofstock" gives stockCount 0.
                            if (baseItem.stock_status == "outofstock") {
                                stockCount = 0
                            }
                            Html.fromHtml(defaultData.currency_symbol ?: "", 0).toString()
                            available = baseItem.featured
                            productType = baseItem.type
                            categoryIds = baseItem.variations
                            reviewCount = baseItem.rating_count
                            price = baseItem.average_rating!!
                            onSale = baseItem.on_sale
                            description = baseItem.id.toString()
                            soldOut =
                                defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1
                            // inWishlist holds the store API check, not whether this item is on
                            // the wishlist. That result goes into selected below.
                            inWishlist = ShopUtils.isApiV2Store()

                            var getWishListIds = ApiData.getWishList(
                                uiState.getContextInfo().second
                            )
                            // The login flag is read from shared preferences for every item. When
                            // it is false, selected stays false even if the id is in the stored
                            // wishlist.
                            var check =
                                uiState.getContextInfo().second.getSharedPreferences(
                                    "CMS_SHARED_PREFERENCES",
                                    Context.MODE_PRIVATE
                                )
                                    .getBoolean(
                                        "isLoggedIn",
                                        false
                                    )
                            if (check) {
                                // Wishlist entries are compared as strings, so the numeric id is
                                // converted first.
                                selected = getWishListIds.contains(baseItem.id.toString())
                            } else {
                                selected = false
                            }
                            // tags collects the medium URL of every image, the first one included,
                            // in the API's order.
                            baseItem.images?.forEach {
                                this.tags.add(it.medium)
                            }
                            //(Int) percentage value
                            if (baseItem.on_sale && defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                                // This branch only runs for on-sale items. Because && stops at a
                                // false on_sale, the enable_discount_badge lookup is never made
                                // for items that are not on sale.
                                markDiscounted()
                                discountPercent =
                                    baseItem.ams_product_discount_percentage.toInt().toString()

                                // Badge colours come from the plain colour strings unless a colour
                                // object exists. If it exists and has colours, the first hex of
                                // the background object and the text object are used instead.
                                if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                                    promoText =
                                        defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                                    salePriceSuffix =
                                        defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                                } else {
                                    // A colour object with an empty list falls back to the same
                                    // plain strings as a missing object.
                                    if (!defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.isEmpty()!!) {
                                        promoText =
                                            defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(0)?.hex!!
                                        salePriceSuffix =
                                            defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(0)?.hex!!
                                    } else {
                                        //Same as above, the colour list is empty
                                        promoText =
                                            defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                                        salePriceSuffix =
                                            defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                                    }
                                }
                            }
                            //check if visible or not
                            stockStatus =
                                defaultData.theme?.app_settings?.product_settings?.show_out_of_stock_bool!!
                            //Get Display prices only and set prices in discount price
                            displayPrice =
                                ShopUtils.getPriceRange(
                                    baseItem,
                                    defaultData
                                ).first.replace(ImageUtils.htmlToText(defaultData.currency_symbol), "")

                            // displayPrice and soldOut2 take the first and second parts of the
                            // price range with the currency symbol removed. regularPrice and
                            // salePrice below hold the same two parts formatted with that symbol.
                            soldOut2 =
                                ShopUtils.getPriceRange(
                                    baseItem,
                                    defaultData
                                ).second.replace(ImageUtils.htmlToText(defaultData.currency_symbol), "")
                            // Currency formatting uses the stored settings data. A null settings
                            // value throws at data!! and the whole page becomes an error through
                            // the catch below.
                            val priceRangeFirst = ShopUtils.getPriceRange(baseItem, defaultData)
                            val apiData = ApiData.getInstance()!!
                            val data = ApiData.getSettingsData(uiState.getContextInfo().second)
                            val priceRange = ShopUtils.formatCurrency(
                                priceRangeFirst.first,
                                data!!,
                                ImageUtils.htmlToText(defaultData.currency_symbol)
                            )
                            val discountPrice = ShopUtils.formatCurrency(
                                priceRangeFirst.second,
                                data,
                                ImageUtils.htmlToText(defaultData.currency_symbol)
                            )
                            // An empty formatted price is replaced with "0.0" so the card never
                            // gets an empty price string. The same rule is applied to salePrice.
                            if (priceRange.isEmpty()) {
                                regularPrice = "0.0"
                            } else {
                                regularPrice = priceRange
                            }
                            if (discountPrice.isEmpty()) {
                                salePrice = "0.0"
                            } else {
                                salePrice = discountPrice
                            }
                            // stockStatusText and featured are the two halves of the stock status
                            // pair. Both calls get the same context pair from uiState.
                            stockStatusText =
                                ShopUtils.getStockStatus(
                                    uiState.getContextInfo().second,
                                    baseItem,
                                    uiState.getContextInfo().first
                                ).first!!
                            featured =
                                ShopUtils.getStockStatus(
                                    uiState.getContextInfo().second,
                                    baseItem,
                                    uiState.getContextInfo().first
                                ).second

                            discountType =
                                defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!
                            // The compact flag from the constructor is copied onto every card of
                            // the page.
                            visibleInCart = isCompact
                            visible =
                                defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1
                            //image shape prop
                            hasVariants =
                                defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_listing_page == 1
                            // Both values are stored as strings. A missing setting becomes the
                            // text "null" through toString.
                            imageShape =
                                defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString()
                            aspectRatio =
                                defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString()
                            //Check the quantity here
                            stockQuantity = baseItem.stock_quantity ?: -1
                            // This finds the first cart line with the same product id. cartQuantity
                            // holds that line's quantity, or 0 when the product is not in the
                            // cart.
                            var index: Int =
                                -1 // -1 indicates not found
                            // Linear search, stopping at the first match. If a product appears in
                            // several cart lines, only the first line's quantity is used.
                            for (i in 0 until cartProducts.size) {
                                val product = cartProducts[i]
                                if (product.id == baseItem.id) {
                                    index = i
                                    break // Exit the loop once found
                                }
                            }
                            if (index >= 0) {
                                cartQuantity = cartProducts[index].quantity.toInt()
                            } else {
                                cartQuantity = 0
                            }
                        }
                        newData.add(item)
                    }
                    // Emptiness is judged on the raw response. A page that returns no products
                    // marks the list empty even after earlier pages loaded.
                    if (data.isEmpty()) {
                        uiState.setEmpty(true)
                    } else {
                        uiState.setEmpty(false)
                    }
                    // The listener gets the raw response items first, then the mapped cards of
                    // this page alone in setItems.
                    uiState.onPageLoaded(page, data)
                    newListFinal.addAll(newData)
                    uiState.setItems(newListFinal)
                    // Example: page 3 with 20 items gives keys 2 and 4. Page 3 with 13 items gives
                    // 2 and null, so paging stops. Page 1 never has a previous key.
                    LoadResult.Page(
                        newListFinal,
                        if (page == 1) null else page - 1,
                        if (data.isEmpty() || data.count() < 20) null else page + 1
                    )

                }
            }
        } catch (exception: Exception) {
            // Any exception thrown while loading or mapping lands here, including a failed !! on
            // missing theme settings. It marks the list empty and returns the exception as a load
            // error.
            uiState.setEmpty(true)
            exception.printStackTrace()
            LoadResult.Error(exception)
        }
    }
}
