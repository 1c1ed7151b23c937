/*
 * Retrofit service for the shop backend, in which each suspend function is one HTTP call. All but
 * the last two take their whole address through @Url, which replaces the base URL when absolute
 * and is resolved against it when relative. Headers are passed per call as a map, so each caller
 * supplies its own. Most calls return the converted body itself, so an error status surfaces as a
 * thrown HttpException; fetchApps instead wraps its reply in Response.
 */
package app.network

import com.google.gson.JsonElement
import com.obdaria.moviesmafia.network.models.adminLogout.EmptyClass
import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.authCookies.AuthCookiesData
import com.obdaria.moviesmafia.network.models.blogCategories.BlogCategories
import com.obdaria.moviesmafia.network.models.cart.CouponModelElement
import com.obdaria.moviesmafia.network.models.cart.VerifyCartItems
import com.obdaria.moviesmafia.network.models.cart.VerifyCartItemsResponse
import com.obdaria.moviesmafia.network.models.changePassword.ChangePasswordData
import com.obdaria.moviesmafia.network.models.checkoutFields.CheckoutFieldData
import com.obdaria.moviesmafia.network.models.countries.CountryData
import com.obdaria.moviesmafia.network.models.customApi.pages.CustomPageList
import com.obdaria.moviesmafia.network.models.customMenu.CustomMenu
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.filterSort.FilterResponse
import com.obdaria.moviesmafia.network.models.forgotPassword.ForgotPasswordData
import com.obdaria.moviesmafia.network.models.initData.InitData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.network.models.login.VerifyUserData
import com.obdaria.moviesmafia.network.models.order.CreateOrderResponse
import com.obdaria.moviesmafia.network.models.order.GetOrderDetails
import com.obdaria.moviesmafia.network.models.pageDetailResponse.PageDetailResponse
import com.obdaria.moviesmafia.network.models.pagesData.PagesData
import com.obdaria.moviesmafia.network.models.payments.PaymentMethodResponse
import com.obdaria.moviesmafia.network.models.postDetailResponse.PostDetailResponse
import com.obdaria.moviesmafia.network.models.postsData.PostsData
import com.obdaria.moviesmafia.network.models.productCategory.ProductCategoryResponse
import com.obdaria.moviesmafia.network.models.reviewRating.ReviewRatingData
import com.obdaria.moviesmafia.network.models.reviews.ReviewData
import com.obdaria.moviesmafia.network.models.rewards.EffectiveRewardsDiscountModel
import com.obdaria.moviesmafia.network.models.rewards.RewardDiscountModel
import com.obdaria.moviesmafia.network.models.rewards.RewardsData
import com.obdaria.moviesmafia.network.models.settings.SettingsData
import com.obdaria.moviesmafia.network.models.shipping.ShippingMethodModel
import com.obdaria.moviesmafia.network.models.shipping.ShippingMethodResponse
import com.obdaria.moviesmafia.network.models.submitReview.SubmitReviewData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import com.obdaria.moviesmafia.network.models.variations.VariationsData
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList
import com.obdaria.moviesmafia.network.response.AllAppsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** Header map as built by BaseRepository.getHeaders (MyAppsRepository passes nullable values). */
typealias ApiHeaders = Map<String, @JvmSuppressWildcards String?>

/** Query or body map; callers pass HashMaps of String, Int, Any and Any? values. */
typealias ApiParams = Map<String, @JvmSuppressWildcards Any?>

/** The shop API. Each call takes the full URL that the default data (or the start chain) names. */
interface ApiInterface {

    // ApiHeaders types header values as nullable, but Retrofit rejects a null header value at call
    // time with IllegalArgumentException, so callers must drop such entries first.
    @GET
    suspend fun getInitData(@Url token: String, @HeaderMap header: ApiHeaders): InitData

    @GET
    suspend fun getDefaultData(@Url token: String, @HeaderMap header: ApiHeaders): DefaultData

    @GET
    suspend fun getAppSettings(@Url token: String, @HeaderMap header: ApiHeaders): SettingsData

    @GET
    suspend fun getAsyncDashboard(@Url token: String, @HeaderMap header: ApiHeaders): DashboardData

    /** The menu ids go in as they are printed, e.g. "3, 7". */
    @GET
    suspend fun getMenuData(@Url url: String, @HeaderMap header: ApiHeaders, @Query("menu_id") menuName: String): CustomMenu

    // The converter writes the map as the JSON request body, so its keys become the field names
    // sent.
    @POST
    suspend fun userLogin(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: ApiParams): LoginData

    // Registration replies with the same LoginData model as login.
    @POST
    suspend fun registerUser(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: ApiParams): LoginData

    @POST
    suspend fun verifyUser(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: ApiParams): VerifyUserData

    @GET
    suspend fun getUserAuthCookies(@Url url: String, @HeaderMap header: ApiHeaders): AuthCookiesData

    @GET
    suspend fun getUserProfile(@Url token: String, @HeaderMap headersMap: ApiHeaders): UserProfileData

    // Profile edits, billing updates and shipping updates all reply with UserProfileData, the
    // model getUserProfile returns.
    @POST
    suspend fun editUserProfile(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: ApiParams): UserProfileData

    @POST
    suspend fun updateBillingDetails(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: ApiParams): UserProfileData

    @POST
    suspend fun updateShippingDetails(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: ApiParams): UserProfileData

    @POST
    suspend fun changePassword(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: ApiParams): ChangePasswordData

    @POST
    suspend fun forgotPassword(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: ApiParams): ForgotPasswordData

    // A DELETE without a body: only the URL and headers are sent, and the reply is read as a
    // profile.
    @DELETE
    suspend fun deleteUser(@Url url: String, @HeaderMap header: ApiHeaders): UserProfileData

    @GET
    suspend fun getAllCountries(@Url url: String, @HeaderMap header: ApiHeaders): CountryData

    // @QueryMap adds each entry as name=value from its toString. A null key or value makes
    // Retrofit throw IllegalArgumentException, even though ApiParams allows null values.
    @GET
    suspend fun getNewProducts(@Url token: String, @HeaderMap header: ApiHeaders, @QueryMap params: ApiParams): ArrayList<Value>

    // Replies with a single Value, the same model as each item in getNewProducts' list.
    @GET
    suspend fun getProductDetails(@Url productId: String, @HeaderMap header: ApiHeaders): Value

    @GET
    suspend fun getProductVariations(@Url url: String, @HeaderMap header: ApiHeaders): VariationsData

    @GET
    suspend fun getRelatedProducts(@Url url: String, @HeaderMap header: ApiHeaders): ArrayList<Value>

    // List and ArrayList replies here and below need a JSON array at the top level; an object
    // fails conversion.
    @GET
    suspend fun getFilterList(@Url token: String, @HeaderMap header: ApiHeaders): List<FilterResponse>

    @GET
    suspend fun getAllCategories(@Url url: String, @HeaderMap header: ApiHeaders): List<ProductCategoryResponse>

    // Here the query map comes before the headers, the reverse of fetchPosts and the other paged
    // calls, so positional callers must follow this order.
    @GET
    suspend fun getAllReviews(@Url url: String, @QueryMap queryMap: ApiParams, @HeaderMap header: ApiHeaders): ReviewData

    @GET
    suspend fun getProductReviews(@Url productId: String, @QueryMap queryParams: ApiParams, @HeaderMap header: ApiHeaders): ReviewData

    @GET
    suspend fun getReviewRating(@Url url: String, @QueryMap queryMap: ApiParams, @HeaderMap header: ApiHeaders): ReviewRatingData

    /** The review goes in as a query map. */
    @POST
    suspend fun submitReview(@Url url: String, @QueryMap queryMap: ApiParams, @HeaderMap header: ApiHeaders): SubmitReviewData

    // Adding and removing send the same AddWishList body, and both read back a list of strings.
    @POST
    suspend fun addWishList(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: AddWishList): ArrayList<String>

    @POST
    suspend fun removeFromWishList(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: AddWishList): ArrayList<String>

    // The body is the first parameter here, unlike the other calls that send a body, so callers
    // pass it before the URL.
    @POST
    suspend fun verifyCartItems(@Body body: VerifyCartItems, @Url token: String, @HeaderMap header: ApiHeaders): VerifyCartItemsResponse

    // There is no body or query map, so whatever identifies the coupon must already be part of the
    // URL.
    @GET
    suspend fun checkCoupon(@Url url: String, @HeaderMap header: ApiHeaders): List<CouponModelElement>

    // A POST, because a ShippingMethodModel body is sent; the methods come back as a list.
    @POST
    suspend fun getShippingMethods(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: ShippingMethodModel): List<ShippingMethodResponse>

    @GET
    suspend fun getPaymentMethods(@Url url: String, @HeaderMap header: ApiHeaders): List<PaymentMethodResponse>

    // getOrders returns the same CreateOrderResponse model as this call, as a list.
    @POST
    suspend fun createOrder(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: ApiParams): CreateOrderResponse

    /** The order comes back as an object or as a one-element array. */
    @POST
    suspend fun getOrderDetails(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: GetOrderDetails): JsonElement

    @GET
    suspend fun getOrders(@Url url: String, @HeaderMap header: ApiHeaders, @QueryMap params: ApiParams): List<CreateOrderResponse>

    @GET
    suspend fun getRewardsAndPoints(@Url url: String, @HeaderMap header: ApiHeaders): RewardsData

    @POST
    suspend fun getEffectiveDiscount(@Url url: String, @HeaderMap header: ApiHeaders, @Body body: EffectiveRewardsDiscountModel): List<RewardDiscountModel>

    @GET
    suspend fun getCheckoutFields(@Url url: String, @HeaderMap header: ApiHeaders): CheckoutFieldData

    // Paging and filter values go in the query map, under the same no-null rule as getNewProducts.
    @GET
    suspend fun fetchPosts(@Url url: String, @HeaderMap header: ApiHeaders, @QueryMap queryMap: ApiParams): PostsData

    @GET
    suspend fun getPostDetails(@Url url: String, @HeaderMap header: ApiHeaders, @QueryMap params: ApiParams): PostDetailResponse

    // Related posts reply with PostsData, the same model that fetchPosts returns.
    @GET
    suspend fun getRelatedPosts(@Url postId: String, @HeaderMap header: ApiHeaders, @QueryMap query: ApiParams): PostsData

    @GET
    suspend fun getPaginatedPages(@Url url: String, @HeaderMap header: ApiHeaders, @QueryMap params: ApiParams): PagesData

    @GET
    suspend fun getPageDetails(@Url url: String, @HeaderMap header: ApiHeaders, @QueryMap query: ApiParams): PageDetailResponse

    // Reads the same CustomPageList model as getCustomPageList, while getBlogCategories below
    // reads BlogCategories.
    @GET
    suspend fun getAllBlogCategories(@Url url: String, @HeaderMap header: ApiHeaders): CustomPageList

    @GET
    suspend fun getBlogCategories(@Url url: String, @HeaderMap header: ApiHeaders): BlogCategories

    @GET
    suspend fun getCustomPageList(@Url url: String, @HeaderMap header: ApiHeaders): CustomPageList

    @GET
    // Search results are posts, pages and products read as posts (PostsAdapter.toPost); they were typed as orders.
    suspend fun fetchCustomSearch(@Url token: String, @HeaderMap header: ApiHeaders, @QueryMap params: ApiParams): PostsData

    /** Post types differ per URL, so callers read the JSON into the type they expect. */
    @GET
    suspend fun getCustomApiData(@Url token: String, @HeaderMap header: ApiHeaders): JsonElement

    // A relative path, resolved against the Retrofit base URL. The Response wrapper returns
    // normally on any status, so callers check isSuccessful and body() themselves.
    @GET("apps")
    suspend fun fetchApps(@HeaderMap header: ApiHeaders, @QueryMap params: ApiParams): Response<AllAppsResponse>

    // A POST with no body and a relative path; only the headers are sent with it.
    @POST("logout")
    suspend fun logout(@HeaderMap header: ApiHeaders): EmptyClass
}
