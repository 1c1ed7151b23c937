/*
 * Groups product listing and wishlist add and remove calls over one ApiInterface.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

class ProductListRepository(val api: ApiInterface) : BaseRepository() {
    /**
     * queryMap is copied, so caller changes made after this call don't reach the fetch.
     */
    suspend fun getProducts(url: String, languageCode: String, queryMap: HashMap<String, Any>) =
        safeApiCall(ProductListNewProductsFetch(this, url, languageCode, HashMap(queryMap))::fetch)

    suspend fun addToWishList(url: String, addWishItem: AddWishList, authToken: String) =
        safeApiCall(ProductListAddWishListCall(this, url, authToken, addWishItem)::fetch)

    /**
     * This call is invoked directly instead of through safeApiCall, so its exceptions reach the
     * caller.
     */
    suspend fun removeFromWishList(token: String, productId: String, wishList: AddWishList) =
        RemoveFromWishListSuspend(this, token, productId, wishList)()
}
