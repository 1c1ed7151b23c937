/*
 * Adds an item to the wish list through the repository, reports to the callback whether the call
 * succeeded, and then stores the same result in wishListIds.
 */
package app.viewmodel

import app.network.Resource
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

class WishListUpdate(
    private val viewModel: WishListViewModel,
    private val token: String,
    private val wishListItem: AddWishList,
    private val url: String,
    private val callback: (Boolean) -> Unit
) {
    suspend fun run() {
        val result = viewModel.repository.addToWishList(
            url = url,
            addWishItem = wishListItem,
            authToken = token
        )
        // Any result other than Resource.Success invokes the callback with false.
        when (result) {
            is Resource.Success<*> -> {
                callback.invoke(true)
            }
            else -> {
                callback.invoke(false)
            }
        }
        // The callback has already run by the time observers of wishListIds receive this result.
        viewModel.wishListIds.value = result
    }

}
