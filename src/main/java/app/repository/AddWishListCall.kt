/*
 * Wraps one add-to-wishlist request as a no-argument suspend function object, so the request is
 * built now and sent only when invoked.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.wishlist.AddWishList

class AddWishListCall(
    private val repository: ProductDetailsRepository,
    private val productId: String,
    private val token: String,
    private val wishList: AddWishList
) : suspend () -> ArrayList<String> {
    /**
     * The token feeds getHeaders rather than the API method; productId and the AddWishList body
     * pass through unchanged.
     */
    override suspend operator fun invoke() = repository.api.addWishList(productId,repository.getHeaders(token),wishList)
}
