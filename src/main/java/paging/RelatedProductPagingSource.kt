/*
 * Loads related products page by page for the Paging library, turning each API record into a
 * Product for display. Each load writes its page number and page size into the shared query map,
 * calls the repository, and then maps every returned record using theme settings from DefaultData,
 * the current cart and the user's wishlist. The listener is told about empty or no-internet
 * states, receives the raw page, and then receives the converted products before the page is
 * returned. A further page is requested only while the API keeps returning full pages of 20.
 */
package paging

import android.content.Context
import android.text.Html
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.listener.ContentListener
import app.cart.ui.Product
import app.repository.ProductDetailsRepository
import app.theme.ImageUtils
import ads.ShopUtils
import app.network.Resource
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import errors.NoInternetException

/**
 * The queryMap is held by reference and changed on every load, so the caller's map also ends up
 * holding the last page and page size that were requested.
 */
class RelatedProductPagingSource(
    private val repository: ProductDetailsRepository,
    private val apiUrl:String,
    private val queryMap:HashMap<String,Any?>,
    private val defaultData:DefaultData,
    private val listener: ContentListener,
) : PagingSource<Int,Product>() {
    /**
     * This value never changes, so every product gets visibleInCart set to false.
     */
    private val visibleInCart = false

    /**
     * A refresh always restarts at page 1, whatever position the user was viewing.
     */
    override fun getRefreshKey(state: PagingState<Int,Product>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int,Product> {
        return try {



            // Pages start at 1, and the first load has a null key.
            val nextPage = params.key ?: 1
            queryMap["per_page"] = 20
            queryMap["page"] = nextPage

            val apiData = ApiData.getInstance()
            // Cart contents are read once per page and later matched by product id to fill
            // stockCount.
            val cartProductData = ApiData.getCartProducts(listener.getContextInfo().second)

            var items: List<Value> = emptyList()
            when(val response = repository.call(apiUrl, queryMap)) {
                is Resource.Error -> {
                    // The empty state is set before either kind of error is returned. Only network
                    // errors also call showNoInternet and carry NoInternetException; all other
                    // errors get a generic exception.
                    listener.setEmpty(true)
                    return if(response.isNetworkError) {
                        listener.showNoInternet()
                        LoadResult.Error(NoInternetException())
                    } else LoadResult.Error(Exception("Please try again later"))
                }
                is Resource.Success -> {
                    items= response.data
                }
            }

            val displayProductData = mutableListOf<Product>()
            val data1 = ArrayList<Product>()
            for (data in items) {
                val item = Product()
                item.name = data.name
                // The first image's medium URL becomes the thumbnail. When there are no images,
                // thumbnailUrl keeps the Product default.
                if (data.images.orEmpty().isNotEmpty())
                    item.thumbnailUrl = data.images.orEmpty()[0].medium
                // A missing quantity becomes -1, and an "outofstock" status then overrides any
                // quantity with 0.
                item.cartQuantity = data.stock_quantity ?: -1
                if (data.stock_status == "outofstock") {
                    item.cartQuantity = 0
                }
                item.currencySymbol =
                    Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
                item.available = data.featured
                item.productType = data.type
                item.categoryIds = data.variations
                item.reviewCount = data.rating_count
                // A null average_rating throws here, and the outer catch turns the whole page into
                // a LoadResult.Error.
                item.price = data.average_rating!!
                item.onSale = data.on_sale
                item.description = data.id.toString()
                // soldOut is true only when the flag equals 1. Any other value, or a missing
                // settings chain, gives false.
                if (defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1) {
                    item.soldOut = true
                } else {
                    item.soldOut = false
                }
                // Every image's medium URL is added to tags, including the one already used as the
                // thumbnail.
                val tagList = data.images.orEmpty()

                if (tagList.isNotEmpty()) {
                    for (tag in tagList) {
                        item.tags.add(tag.medium)
                    }
                }
                // When on_sale is false, the badge setting is never read, so a missing setting can
                // only throw for products that are on sale.
                if (data.on_sale && defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                    item.markDiscounted()
                    item.discountPercent =
                        data.ams_product_discount_percentage.toInt().toString()
                    // Colour choice works in three cases. With no colour object, the plain
                    // background and text colour strings are used. With a non-empty colour list,
                    // the first hex of each object is used. With an empty list, the code falls
                    // back to the plain strings.
                    if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                        item.promoText =
                            defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                        item.salePriceSuffix = (
                            defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                        )
                    } else {
                        if (!defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.isEmpty()!!) {
                            item.promoText =
                                defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(
                                    0
                                )?.hex!!
                            // The text colour comes from a separate object than the background. If
                            // that object or its first colour is missing, this throws even though
                            // the background list was not empty.
                            item.salePriceSuffix = (
                                defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(
                                    0
                                )?.hex!!
                            )
                        } else {
                            item.promoText =
                                defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                            item.salePriceSuffix = (
                                defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                            )
                        }
                    }

                }
                item.stockStatus =
                    defaultData.theme?.app_settings?.product_settings?.show_out_of_stock_bool!!

                // The stripped symbol is removed from both raw price-range strings before they go
                // into displayPrice and soldOut2.
                val currencySymbol = ImageUtils.htmlToText(defaultData.currency_symbol)
                val displayPrices =
                    ShopUtils.getPriceRange(
                        data,
                        defaultData
                    )
                item.displayPrice = displayPrices.first.replace(
                    currencySymbol, ""
                )

                item.soldOut2 =
                    displayPrices.second.replace(
                        currencySymbol,
                        ""
                    )

                // Settings are fetched again for every product and must be non-null. Otherwise the
                // whole page fails.
                val apiData = ApiData.getSettingsData(listener.getContextInfo().second)
                val displayPrice = ShopUtils.formatCurrency(
                    displayPrices.first,
                    apiData!!, currencySymbol
                )
                val discountPrice = ShopUtils.formatCurrency(
                    displayPrices.second,
                    apiData, currencySymbol
                )

                // An empty formatted price is shown as "0.0" rather than an empty string.
                item.regularPrice = if (displayPrice.isEmpty()) "0.0" else displayPrice
                item.salePrice = if (discountPrice.isEmpty()) "0.0" else discountPrice
                // getStockStatus is called twice with the same arguments. Its first value gives
                // the text and its second gives featured.
                item.stockStatusText =
                    ShopUtils.getStockStatus(listener.getContextInfo().second, data, listener.getContextInfo().first).first!!
                item.featured =
                    ShopUtils.getStockStatus(listener.getContextInfo().second, data, listener.getContextInfo().first).second

                item.discountType = (defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!)
                item.visibleInCart = visibleInCart
                if (defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1)
                    item.visible = true
                else item.visible = false

                if (defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_listing_page == 1)
                    item.hasVariants = (true)
                else item.hasVariants = (false)
                item.imageShape = defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString()
                item.aspectRatio = defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString()
                // A product found in the cart takes its cart quantity, for example 3. A product
                // not in the cart gets 0.
                val index = cartProductData.indexOfFirst { it.id == data.id }
                if (index >= 0) {
                    item.stockCount = cartProductData[index].quantity.toInt()
                } else {
                    item.stockCount = 0
                }
                val userProfileData = ApiData.getUserProfileData(listener.getContextInfo().second)
                val context = listener.getContextInfo().second
                // The wishlist is checked only when the login flag is set. If a logged-in user has
                // no profile or wishlist, selected keeps its Product default.
                if (context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false))
                    userProfileData?.ams_wishlist?.let {
                        item.selected = it.contains(data.id.toString())
                    }
                else item.selected = false
                displayProductData.add(item)
            }
            // Emptiness is judged from the raw response items of the first page, not from the
            // converted products, so an empty final page keeps the products already shown.
            listener.setEmpty(nextPage == 1 && items.isEmpty())
            // The listener gets the unconverted API records, not the Product list.
            listener.onPageLoaded(nextPage,items)
            data1.addAll(displayProductData)
            // Only this page's products are passed, not everything loaded so far.
            listener.setItems(
                data1
            )
            LoadResult.Page(
                data =data1,
                prevKey = if (nextPage == 1) null else nextPage - 1,
                nextKey = if (items.isNotEmpty() && items.size>=20) nextPage + 1
                else null
            )
        }catch (e:Exception){
            // Any failure during mapping also lands here. On this path setEmpty and setItems are
            // not called for the page.
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
