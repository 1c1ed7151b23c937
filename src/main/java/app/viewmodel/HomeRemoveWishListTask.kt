/*
 * Removes a product from the wish list through safeApiCall, reports the outcome to a callback,
 * then publishes the raw result in the home view model's cartIds.
 */
package app.viewmodel

import app.repository.RemoveWishListCall
import app.ui2.safeApiCall
import app.network.Resource
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

class HomeRemoveWishListTask(
    private val viewModel: HomeViewModel,
    private val token: String,
    private val wishList: AddWishList,
    private val productId: String,
    private val callback: (Boolean) -> Unit
) {
    suspend fun execute() {
        val result = safeApiCall(
            RemoveWishListCall(viewModel.repository,
                productId,        token,
                wishList
            )
        )
        // A result that is neither Success nor Error reaches no branch, so the callback is not
        // called.
        when {
            result is Resource.Success -> {
                callback(true)

            }

            result is Resource.Error -> {
                // a 409 conflict status is reported as success
                if (result.errorBody?.data?.status == 409) callback(true)
                else{
                    callback(false)

                }

            }
        }

        // Stored even after a 409 was reported as success, so observers of cartIds still receive
        // the Error.
        viewModel.cartIds.value = result


    }
}
