/*
 * Removes an item from the wish list through safeApiCall, reports true to the listener only on
 * Resource.Success, then publishes the response in wishListResult.
 */
package app.viewmodel

import app.repository.RemoveFromWishListCall
import app.ui2.BaseRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

class RemoveFromWishListCoroutine2(
    private val viewModel: ProductDetailsViewModel2,
    private val itemId: String,
    private val userId: String,
    private val wishList: AddWishList,
    private val listener: (Boolean) -> Unit
) {
    suspend operator fun invoke() {
        val response = BaseRepository.safeApiCall { RemoveFromWishListCall(viewModel.repository, userId, itemId, wishList)() }
        // Runs before the LiveData update, so the listener still sees the previous wishListResult.
        listener(response is Resource.Success)
        viewModel.wishListResult.value = response
    }
}
