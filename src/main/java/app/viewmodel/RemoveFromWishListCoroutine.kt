/*
 * Removes an item from the wish list through safeApiCall and calls onResponse with true only for
 * Resource.Success, false otherwise.
 */
package app.viewmodel

import app.network.Resource
import app.ui2.safeApiCall
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

suspend fun WishListViewModel.removeFromWishListCoroutine(
    userId: String, addWishList: AddWishList, userEmail: String,
    onResponse: (isSuccess: Boolean) -> Unit
) {
    val result = safeApiCall {
        repository.removeFromWishList(userEmail, userId, addWishList)
    }
    result.let {
        if (it is Resource.Success) {
            onResponse(true)
        } else {
            onResponse(false)
        }
    }
    // Set after the callback has run, so the callback cannot read the new result from this
    // LiveData.
    removeWishListResult.value = result
}
