/*
 * Adds a product to the wish list via safeApiCall, reports success or failure through the
 * callback, then publishes the result in wishListIds.
 */
package app.viewmodel

import app.repository.AddWishListSuspend
import app.ui2.safeApiCall
import app.network.Resource
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

class HomeWishListTask(
    private val viewModel: HomeViewModel,
    private val token: String,
    private val wishList: AddWishList,
    private val productId: String,
    private val callback: (Boolean) -> Unit
) {
    suspend fun execute() {
        val result = safeApiCall(
            AddWishListSuspend(
                viewModel.repository,        token,     productId,        wishList
            )
        )
        // The callback runs before wishListIds is set; with a result that is neither Success nor
        // Error, no callback is made.
        when {
            result is Resource.Success -> {
                callback(true)

            }

            result is Resource.Error -> {
                // a 409 conflict status is reported as success
                if (result.errorBody?.data?.status == 409) callback(true)
                else {
                    callback(false)

                }
            }
        }

        // Holds the Error result even when a 409 made the callback report true.
        viewModel.wishListIds.value = result

    }
}
