/*
 * Serves product detail requests: call and getProductReviews go through safeApiCall with small
 * call objects, while the other methods return the api's result directly. removeFromWishList and
 * getUserProfile pass their token to getHeaders, and the rest call it without one.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList
import java.util.HashMap

class ProductDetailsRepository(val api: ApiInterface) : BaseRepository() {


    suspend fun call(token: String, params: HashMap<String, Any?>) =
        safeApiCall(NewProductsCall(this, token, params))

    suspend fun getProductVariations(url: String) = api.getProductVariations(url, getHeaders())

    suspend fun getRelatedProducts(url: String) = api.getRelatedProducts(url, getHeaders())

    suspend fun getRewardsAndPoints(url: String) = api.getRewardsAndPoints(url, getHeaders())

    suspend fun removeFromWishList(url: String, token: String, wishList: AddWishList) =
        api.removeFromWishList(url, getHeaders(token), wishList)

    suspend fun getUserProfile(url: String, token: String) = api.getUserProfile(url, getHeaders(token))

    suspend fun getProductReviews(productId: String, queryParams: HashMap<String, Any>) =
        safeApiCall(ProductReviewsCall(this, productId, queryParams))
}
