/*
 * Defers removing a product from the wishlist through a HomeRepository's apiInterface.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

class RemoveWishListCall(
    private val repository: HomeRepository,
    private val token: String,
    private val productId: String,
    private val wishList: AddWishList
) : suspend () -> ArrayList<String> {
    /**
     * The constructor takes token before productId, unlike AddWishListCall, so positional callers
     * must follow this order.
     */
    override suspend operator fun invoke() = repository.apiInterface.removeFromWishList(productId,repository.getHeaders(token),wishList)
}
